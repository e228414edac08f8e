package com.android.allin.sharing;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.server.ServerTest;
import com.android.allin.utils.UrlListV2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * 指数的共享成员（ItemDetailActivity菜单里的“成员”打开）：列出成员，再从好友里加一个。
 */
public class SharingMemberSearchActivityTest extends ServerTest {

	@Test
	public void listingTheMembersAndAddingAFriend() throws Throwable {
		// 张三已接受王五的好友请求
		server.store.find("friends", "id", "f3").put("accepted", true);
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharingMemberSearchActivity.class)
				.putExtra("sharing_id", "s1").putExtra("id", "i1").putExtra("sharetype", UrlListV2.SHARE_TYPE_TIEM);
		SharingMemberSearchActivity members = Robolectric.buildActivity(SharingMemberSearchActivity.class, intent).setup().get();
		TextView title = members.findViewById(R.id.tv_title);
		View list = members.findViewById(R.id.listview);
		idleUntil(() -> texts(list).contains("李四"));
		assertEquals("数据圈成员(2)", title.getText().toString());
		// 王五 is not a member yet, so the later check that he appears shows the add worked.
		assertFalse(texts(list).contains("王五"));

		members.findViewById(R.id.sharing_member_add).performClick();
		// The picker is built from the intent the add button started, so it gets the same extras.
		ShadowActivity.IntentForResult add = shadowOf(members).getNextStartedActivityForResult();
		SharingGuessFriendActivity pick = Robolectric.buildActivity(SharingGuessFriendActivity.class, add.intent).setup().get();
		RecyclerView friends = pick.findViewById(R.id.recyclerView);
		idleUntil(() -> texts(friends).contains("王五"));
		// If no visible row shows 王五, row throws and the test fails with the name as the message.
		row(friends, "王五").findViewById(R.id.iv_change).performClick();
		pick.findViewById(R.id.tv_affirm).performClick();
		idleUntil(pick::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		JSONObject added = null;
		// Scans every row of s1 and keeps the last one whose user_id is u3; if it stays null, the
		// add never reached the store.
		for (JSONObject su : server.store.where("sharing_users", "sharing_id", "s1")) {
			added = "u3".equals(su.getString("user_id")) ? su : added;
		}
		assertNotNull(added);
		// Separately built activities do not exchange results, so the picker's result is delivered
		// to the member screen by hand.
		shadowOf(members).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		idleUntil(() -> texts(list).contains("王五"));
		// Creator, 李四 and 王五 make 3.
		assertEquals("数据圈成员(3)", title.getText().toString());
		assertTrue(texts(list).contains("李四"));
	}

	/**
	 * Returns the first laid-out child whose texts contain the text. Children that are not
	 * currently laid out are not searched, and a miss throws an AssertionError naming the text.
	 */
	private static View row(RecyclerView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(text);
	}

}
