/*
 * Opens the contacts tab, waits for a pending friend request, clicks its accept button and checks
 * both the row text and the stored friendship.
 */
package com.android.allin.fragment;

import static com.android.allin.HomeActivityTest.tab;
import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.module.ModuleForRowActivityTest;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 主界面的通讯录标签：在“新的好友”里点请求上的“接受”接受好友请求。
 */
public class MainContactFragmentTest extends ServerTest {

	@Test
	public void acceptingAPendingRequestMakesThemFriends() throws Throwable {
		login("13800000001", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_contact).performClick();
		ListView pending = tab(home, MainContactFragment.class).findViewById(R.id.lv_newfriend);
		idleUntil(() -> texts(pending).contains("王五"));

		// The first child of the pending list is the request row; the button is looked up by its
		// text.
		View row = pending.getChildAt(0);
		ModuleForRowActivityTest.find(row, "接受").performClick();
		// The same row changes to 已添加 once the server accepts.
		idleUntil(() -> texts(row).contains("已添加"));

		// The request f3 is stored as accepted.
		assertTrue(server.store.find("friends", "id", "f3").getBooleanValue("accepted"));
	}

}
