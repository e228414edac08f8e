/*
 * Tests adding a group member. The store gets an accepted friendship and a two-person group
 * created by u1. The creator opens the group details, taps the add cell at index 0, picks a friend
 * in the chooser and confirms. The result is checked in the store, which must show three members,
 * and in what the chooser hands back: result code 103 and a JSON message naming the group and the
 * added friend.
 */
package com.android.allin.chatsingle;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.bean.GroupDataBeanForGrid;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 加群成员：在群资料页点“+”格打开，选一个好友确定，他加入该群，加人的消息以结果码103交回群资料页。
 */
public class ChooseGuessFriendActivityTest extends ServerTest {

	@Test
	public void pickingAFriendAddsHimToTheGroup() throws Throwable {
		// 张三已接受王五的好友请求；群里有张三、李四
		server.store.find("friends", "id", "f3").put("accepted", true);
		// A fresh group for each run, so the three-member check is not affected by other tests.
		String groupid = server.store.insert("groups", new JSONObject().fluentPut("name", "项目组").fluentPut("creator", "u1")).getString("id");
		for (String user : new String[] {"u1", "u2"}) {
			server.store.insert("group_users", new JSONObject().fluentPut("groupid", groupid).fluentPut("userid", user).fluentPut("shield", false));
		}
		login("13800000001", "123456");
		ChatGroupDataActivity data = Robolectric.buildActivity(ChatGroupDataActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatGroupDataActivity.class).putExtra("groupid", groupid)).setup().get();
		GridView grid = data.findViewById(R.id.gvinfo);
		// Waiting for a member name makes sure the grid holds loaded data before its cells are
		// read.
		idleUntil(() -> texts(grid).contains("李四"));
		ListAdapter cells = grid.getAdapter();
		View add = cells.getView(0, null, grid);
		// Type 1 marks the add cell, which is expected first in the grid.
		assertEquals("1", ((GroupDataBeanForGrid) add.findViewById(R.id.iv_headpic).getTag()).getType());
		grid.performItemClick(add, 0, 0);
		Intent opened = shadowOf(data).getNextStartedActivity();
		assertEquals(ChooseGuessFriendActivity.class.getName(), opened.getComponent().getClassName());

		ChooseGuessFriendActivity activity = Robolectric.buildActivity(ChooseGuessFriendActivity.class, opened).setup().get();
		RecyclerView friends = activity.findViewById(R.id.recyclerView);
		idleUntil(() -> texts(friends).contains("王五"));
		// Only laid-out children of the RecyclerView are searched, so the friend must be on
		// screen; every matching row is clicked.
		for (int i = 0; i < friends.getChildCount(); i++) {
			if (texts(friends.getChildAt(i)).contains("王五")) {
				friends.getChildAt(i).findViewById(R.id.iv_change).performClick();
			}
		}
		activity.findViewById(R.id.tv_affirm).performClick();
		// The chooser finishing marks the end of the add request.
		idleUntil(activity::isFinishing);

		List<String> users = new ArrayList<>();
		for (JSONObject gu : server.store.where("group_users", "groupid", groupid)) {
			users.add(gu.getString("userid"));
		}
		// Sorted because the test does not rely on the order the store returns.
		users.sort(null);
		assertEquals(List.of("u1", "u2", "u3"), users);
		assertEquals(103, shadowOf(activity).getResultCode());
		// The result intent carries the notice as JSON in jsonText, which is parsed back into a
		// SingleMsgEntity.
		SingleMsgEntity notice = JSON.parseObject(shadowOf(activity).getResultIntent().getStringExtra("jsonText"), SingleMsgEntity.class);
		assertEquals(groupid, notice.getRoomid());
		// The content is passed as the failure message, so a failure shows the actual text.
		assertTrue(notice.getContent(), notice.getContent().contains("王五"));
	}

}
