/*
 * Robolectric tests for the home screen after logging in with a seeded account. Each test opens a
 * tab by clicking its button and waits until that tab shows data from the server. Login runs
 * before the activity is built. The helpers tab and texts are public and static and are reused by
 * other test classes: tab finds a tab's fragment view, and texts flattens the visible text of a
 * view tree.
 */
package com.android.allin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.android.allin.fragment.MainCompanyMemberFragment;
import com.android.allin.fragment.MainContactFragment;
import com.android.allin.fragment.MainDataCenterFragment;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 登录后的主界面（NewLoginActivity登录后打开它，不带extra）：五个标签各自显示服务器上的数据。
 */
public class HomeActivityTest extends ServerTest {

	private HomeActivity home;

	@Before
	public void openHome() throws Throwable {
		// setup() takes the activity through create, start and resume at once, so the login has to
		// come before it.
		login("13800000001", "123456");
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
	}


	@Test
	public void formsTabListsTheIdentitysForms() throws Exception {
		View list = home.findViewById(R.id.lv_form);
		// The list fills from a server reply, so the check is retried through idleUntil instead of
		// asserted once.
		idleUntil(() -> texts(list).contains("客户拜访"));
	}

	@Test
	public void dataCentreTabListsTopModulesSharedWithTheIdentity() throws Exception {
		home.findViewById(R.id.rl_tab_datacenter).performClick();
		View list = tab(home, MainDataCenterFragment.class).findViewById(R.id.listview);
		idleUntil(() -> texts(list).containsAll(List.of("销售数据", "销量排行", "门店")));
		// A module below top level must stay out, so the tab lists only one level.
		assertFalse(texts(list).contains("华东销售"));
	}

	@Test
	public void companyTabListsTheCompanysTopDepartments() throws Exception {
		home.findViewById(R.id.rl_tab_company).performClick();
		View list = tab(home, MainCompanyMemberFragment.class).findViewById(R.id.listview);
		idleUntil(() -> texts(list).containsAll(List.of("总经理办公室", "销售部")));
		assertFalse(texts(list).contains("华东销售组"));
	}

	@Test
	public void contactsTabShowsFriendsAndThePendingRequest() throws Exception {
		home.findViewById(R.id.rl_tab_contact).performClick();
		View contacts = tab(home, MainContactFragment.class);
		idleUntil(() -> texts(contacts.findViewById(R.id.lv_newfriend)).contains("王五"));
		// Once the pending request shows, the friend list is checked directly without a wait of
		// its own.
		assertTrue(texts(contacts.findViewById(R.id.listview)).contains("老李-李四"));
	}

	@Test
	public void personalCentreTabShowsTheUsersName() throws Exception {
		home.findViewById(R.id.rl_tab_person).performClick();
		// No server wait here: one idle of the main looper is expected to be enough for the name
		// to appear.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("张三", ((TextView) home.findViewById(R.id.tv_username)).getText().toString());
	}

	/** 主界面上某个标签页的视图。 */
	public static View tab(HomeActivity home, Class<? extends Fragment> type) {
		// Only fragments the manager currently holds are searched, so the tab's button must be
		// clicked first. A missing fragment fails the test with the class's simple name.
		for (Fragment f : home.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(type.getSimpleName());
	}

	/** 界面上显示的文字；列表取它的每一行（含要滚动才看到的）。 */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// A view that is not visible contributes nothing, and neither do any of its descendants.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof AbsListView) {
			AbsListView list = (AbsListView) view;
			// Rows come from the adapter, not from the list's children, so rows never laid out on
			// screen are still read. Each row view is built fresh, with no recycled view. For a
			// ListView the adapter count also covers header and footer views.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				texts.addAll(texts(list.getAdapter().getView(i, null, list)));
			}
		} else if (view instanceof TextView) {
			// TextView subclasses such as EditText and Button end here and are not walked as
			// groups.
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			// Children are visited in order, depth first, so the result follows the layout order.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
