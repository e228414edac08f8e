/*
 * Exercises the company tab of the home screen: walking down from a department to a member,
 * setting an alias for the member, going back through the title bar, and reaching a department
 * found by search. click picks a list row by any text it shows. The alias test checks the saved
 * alias record, its creator and the list text; the search test hands the search screen's result
 * back to the home screen and checks the department path in the title bar.
 */
package com.android.allin.fragment;

import static com.android.allin.HomeActivityTest.tab;
import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.module.CompanyMemberSearchActivity;
import com.android.allin.server.ServerTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * 主界面的公司成员标签：进入部门看成员，打开成员给他设备注，再从标题条回到顶层；搜索到的部门点进去看它的成员。
 */
public class MainCompanyMemberFragmentTest extends ServerTest {

	@Test
	public void browsingADepartmentToAMemberAndSettingHisAlias() throws Throwable {
		login("13800000001", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Clicking the company tab shows MainCompanyMemberFragment, whose view tab() returns.
		home.findViewById(R.id.rl_tab_company).performClick();
		View company = tab(home, MainCompanyMemberFragment.class);
		ListView list = company.findViewById(R.id.listview);
		// Waits for the top-level departments to load.
		idleUntil(() -> texts(list).contains("销售部"));

		click(list, "销售部");
		// Opening a department lists its sub-groups and members in the same list.
		idleUntil(() -> texts(list).containsAll(List.of("华东销售组", "李四")));
		click(list, "李四");
		// A member's page is shown in the same list; A002 appearing means it has loaded.
		idleUntil(() -> texts(list).contains("A002"));

		// The edit icon sits in the first row; clicking it makes the remark view visible.
		list.getChildAt(0).findViewById(R.id.iv_edit_name).performClick();
		assertEquals(View.VISIBLE, company.findViewById(R.id.vs_remake).getVisibility());
		((EditText) company.findViewById(R.id.tv_remark)).setText("销售李经理");
		// tv_btn2 confirms the remark, after which the list shows the alias.
		company.findViewById(R.id.tv_btn2).performClick();
		idleUntil(() -> texts(list).contains("销售李经理"));

		// The alias is stored under the member's identity c2, with c1 as its creator.
		assertEquals("销售李经理", server.store.find("aliases", "switchboard_identity_id", "c2").getString("alias"));
		assertEquals("c1", server.store.find("aliases", "switchboard_identity_id", "c2").getString("creator_identity_id"));
		// The second user's login number stays in the list beside the alias.
		assertTrue(texts(list).contains("13800000002"));

		// 点标题条最前面的公司名，回到顶层部门
		ViewGroup titles = company.findViewById(R.id.lv_horlistview);
		// The first title-bar entry is the company name; clicking it goes back to the top level.
		assertTrue(texts(titles.getChildAt(0)).contains("全在科技"));
		titles.getChildAt(0).findViewById(R.id.ll_layout).performClick();
		idleUntil(() -> texts(list).containsAll(List.of("总经理办公室", "销售部")));
	}

	@Test
	public void openingADepartmentFoundBySearchShowsItsMembers() throws Throwable {
		login("13800000001", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_company).performClick();
		View company = tab(home, MainCompanyMemberFragment.class);
		ListView list = company.findViewById(R.id.listview);
		idleUntil(() -> texts(list).contains("销售部"));

		// 搜王五，结果里连带他所在的华东销售组，点这个部门回到公司标签
		company.findViewById(R.id.iv_search).performClick();
		// The search icon starts the search screen for a result from the home activity.
		ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
		CompanyMemberSearchActivity search = Robolectric.buildActivity(CompanyMemberSearchActivity.class, opened.intent).setup().get();
		EditText text = search.findViewById(R.id.tv_search_text);
		// The field gets focus and the search action is sent the way the keyboard would send it.
		text.requestFocus();
		text.setText("王五");
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = search.findViewById(R.id.listview);
		idleUntil(() -> texts(found).contains("华东销售组"));
		click(found, "华东销售组");
		// The search screen's result goes back to the home screen, which switches the company tab
		// to that department.
		shadowOf(home).receiveResult(opened.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

		idleUntil(() -> texts(list).contains("王五"));
		// The title bar then shows the path from the company down to the department.
		assertTrue(texts(company.findViewById(R.id.lv_horlistview)).containsAll(List.of("全在科技", "销售部", "华东销售组")));
	}

	/** 点列表里显示着这段文字的那一行。 */
	static void click(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				// Unlike the other helpers, the adapter's own item id is passed.
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		// Fails with the text when no row shows it.
		throw new AssertionError(text);
	}

}
