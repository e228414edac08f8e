/*
 * Drives the phone-number search for adding friends. A number is typed and the search row tapped,
 * and either a found-user panel or a not-found panel becomes visible. The action button's label
 * separates the two found cases: 添加 for a stranger and 发消息 for an existing friend. Its click
 * either writes a pending friend request to the store or starts SingleChatActivity. The first test
 * reaches the screen from HomeActivity's contacts tab, and the others build the screen directly.
 */
package com.android.allin.contacts;

import static com.android.allin.HomeActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.fragment.MainContactFragment;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 通讯录标签上的“添加好友”：按手机号找到用户，发出好友请求；已是好友的可以发消息。
 */
public class AddFriendSearchPhoneActivityTest extends ServerTest {

	@Test
	public void searchingAPhoneNumberAndSendingAFriendRequest() throws Throwable {
		login("13800000002", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_contact).performClick();
		// The contact tab is clicked first, and the add-friend entry is then looked up inside
		// MainContactFragment's views.
		tab(home, MainContactFragment.class).findViewById(R.id.rl_searchfriend).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		AddFriendSearchPhoneActivity activity = Robolectric.buildActivity(AddFriendSearchPhoneActivity.class, opened).setup().get();

		((EditText) activity.findViewById(R.id.et_search)).setText("13800000003");
		activity.findViewById(R.id.rl_search_phone).performClick();
		View found = activity.findViewById(R.id.rl_search_find_user);
		// The found panel becomes visible once the server's search reply has been applied.
		idleUntil(() -> found.getVisibility() == View.VISIBLE);
		assertEquals("王五", ((TextView) activity.findViewById(R.id.iv_search_user_name)).getText().toString());
		Button send = activity.findViewById(R.id.iv_send_message);
		assertEquals("添加", send.getText().toString());

		send.performClick();
		// The label changing to 已发送 marks that the request call has finished.
		idleUntil(() -> "已发送".equals(send.getText().toString()));
		JSONObject request = null;
		// The request row is expected with user_id u3 and friend_user_id u2. The loop keeps the
		// last matching row, or null if none matches.
		for (JSONObject f : server.store.where("friends", "user_id", "u3")) {
			request = "u2".equals(f.getString("friend_user_id")) ? f : request;
		}
		assertNotNull(request);
		// A new request is stored unaccepted.
		assertFalse(request.getBooleanValue("accepted"));
	}

	@Test
	public void aFriendsNumberOffersAChatWithHim() throws Throwable {
		login("13800000002", "123456");
		AddFriendSearchPhoneActivity activity = Robolectric.buildActivity(AddFriendSearchPhoneActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_search)).setText("13800000001");
		activity.findViewById(R.id.rl_search_phone).performClick();
		View found = activity.findViewById(R.id.rl_search_find_user);
		idleUntil(() -> found.getVisibility() == View.VISIBLE);
		Button send = activity.findViewById(R.id.iv_send_message);
		// For a number that already belongs to a friend, the button offers a chat instead of 添加.
		assertEquals("发消息", send.getText().toString());

		send.performClick();
		// The chat is started directly on click, so the intent is read without waiting.
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(1, chat.getIntExtra("chatType", 0));
		SingleMsgEntity entity = (SingleMsgEntity) chat.getSerializableExtra("singleMsgEntity");
		assertEquals("u1", entity.getToid());
		// The room id is u1@u2, the same form the single-chat tests use for this pair.
		assertEquals("u1@u2", entity.getRoomid());
	}

	@Test
	public void anUnknownNumberShowsNotFound() throws Throwable {
		login("13800000002", "123456");
		AddFriendSearchPhoneActivity activity = Robolectric.buildActivity(AddFriendSearchPhoneActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_search)).setText("13900000009");
		activity.findViewById(R.id.rl_search_phone).performClick();
		View notFound = activity.findViewById(R.id.rl_search_no_find_user);
		idleUntil(() -> notFound.getVisibility() == View.VISIBLE);
		// When nothing is found, the found panel must be GONE rather than merely invisible.
		assertEquals(View.GONE, activity.findViewById(R.id.rl_search_find_user).getVisibility());
	}

}
