/*
 * Drives the company tab's search. It opens the search screen from the tab for a result and
 * searches for "李四" through the keyboard's search action. It checks that his department is shown
 * and 王五 is not. It then clicks him and hands the search result back to the home screen, which
 * must show his phone number and the company/department path. The click helper here is reused by
 * other tests in this package.
 */
package com.android.allin.module;

import static com.android.allin.HomeActivityTest.tab;
import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.fragment.MainCompanyMemberFragment;
import com.android.allin.server.ServerTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * 公司标签的搜索：按名字找到成员（连同他所在的部门），点他回到公司标签看他的资料。
 */
public class CompanyMemberSearchActivityTest extends ServerTest {

	@Test
	public void findingAMemberByNameAndOpeningHim() throws Throwable {
		login("13800000001", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_company).performClick();
		View company = tab(home, MainCompanyMemberFragment.class);
		company.findViewById(R.id.iv_search).performClick();
		// The search is started for a result; its intent is kept to deliver the result back at the
		// end.
		ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
		CompanyMemberSearchActivity search = Robolectric.buildActivity(CompanyMemberSearchActivity.class, opened.intent).setup().get();

		EditText text = search.findViewById(R.id.tv_search_text);
		// Focus is given first, then the text is set and the editor action fired, like a user
		// pressing search on the keyboard.
		text.requestFocus();
		text.setText("李四");
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView list = search.findViewById(R.id.listview);
		idleUntil(() -> texts(list).containsAll(List.of("销售部", "李四")));
		assertFalse(texts(list).contains("王五"));

		click(list, "李四");
		// The search screen finishes as soon as the member is clicked, without waiting.
		assertTrue(search.isFinishing());
		// Robolectric does not pass results back on its own. Handing the search's result to the
		// home screen makes the company tab open his details.
		shadowOf(home).receiveResult(opened.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		ListView members = company.findViewById(R.id.listview);
		// The members list reloads asynchronously; his number 13800000002 showing means it has
		// finished.
		idleUntil(() -> texts(members).contains("13800000002"));
		assertTrue(texts(company.findViewById(R.id.lv_horlistview)).containsAll(List.of("全在科技", "销售部")));
	}

	/** 点列表里显示着这段文字的那一行。 */
	static void click(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				// Clicks with the row view, its position and the adapter's item id for that
				// position.
				list.performItemClick(row, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		// Fails the test if no row shows the text.
		throw new AssertionError(text);
	}
}
