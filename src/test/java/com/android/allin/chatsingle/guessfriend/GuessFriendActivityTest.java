/*
 * Covers turning a one-to-one chat into a group. With one friendship marked accepted in the store,
 * GuessFriendActivity is opened for peer u2. The test ticks one more friend, confirms, and follows
 * the SingleChatActivity intent it starts to find the new group's id, members and creator.
 */
package com.android.allin.chatsingle.guessfriend;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 单聊详情（SingleChatDetailsActivity）的“+”：再选一个好友，建成群聊并打开它。
 */
public class GuessFriendActivityTest extends ServerTest {

	@Test
	public void pickingAFriendCreatesAGroupWithThePeerAndOpensIt() throws Throwable {
		// 张三已接受王五的好友请求
		server.store.find("friends", "id", "f3").put("accepted", true);
		login("13800000001", "123456");
		// chatType 2 and friendid carry the current chat peer, who must end up in the group
		// without being ticked.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuessFriendActivity.class)
				.putExtra("chatType", 2).putExtra("friendid", "u2");
		GuessFriendActivity activity = Robolectric.buildActivity(GuessFriendActivity.class, intent).setup().get();
		RecyclerView friends = activity.findViewById(R.id.recyclerView);
		idleUntil(() -> texts(friends).contains("王五"));
		// A RecyclerView's children are only the rows it has laid out, so the friend must be on
		// screen to be found and ticked.
		for (int i = 0; i < friends.getChildCount(); i++) {
			if (texts(friends.getChildAt(i)).contains("王五")) {
				friends.getChildAt(i).findViewById(R.id.iv_change).performClick();
			}
		}
		activity.findViewById(R.id.tv_affirm).performClick();
		// Group creation goes through the server. peekNextStartedActivity checks for the intent
		// without removing it, which leaves it for getNextStartedActivity below.
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(2, chat.getIntExtra("chatType", 0));
		// The new group's id is read from the room id of the entity handed to the chat screen.
		String groupid = ((SingleMsgEntity) chat.getSerializableExtra("singleMsgEntity")).getRoomid();
		List<String> users = new ArrayList<>();
		for (JSONObject gu : server.store.where("group_users", "groupid", groupid)) {
			users.add(gu.getString("userid"));
		}
		users.sort(null);
		// The members are the creator, the peer passed in friendid, and the ticked friend, sorted.
		assertEquals(List.of("u1", "u2", "u3"), users);
		// The logged-in user who confirmed the selection is recorded as the group's creator.
		assertEquals("u1", server.store.find("groups", "id", groupid).getString("creator"));
	}

}
