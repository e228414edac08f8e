/*
 * Exercises SearchGroupActivity the way the group-data screen opens it. openFromGroupData builds
 * ChatGroupDataActivity for a group made by newGroup, waits for the group name, taps search, and
 * builds the search screen from the captured intent. One test filters members by typed text. The
 * other deletes a member through the last child of that member's row, then checks the store and
 * the result handed back when the screen is left.
 */
package com.android.allin.chatsingle;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 群成员搜索：在群资料页点搜索打开，按名字或拼音筛选成员；群主左滑成员点“删除”把他移出群，返回时把移出的消息交回群资料页。
 */
public class SearchGroupActivityTest extends ServerTest {

	@Test
	public void typingPinyinFiltersTheMembers() throws Throwable {
		// newGroup makes its first id the creator and adds every given id as a member.
		String groupid = newGroup("u1", "u2", "u3");
		login("13800000002", "123456");
		SearchGroupActivity activity = openFromGroupData(groupid);
		ListView list = activity.findViewById(R.id.listview);
		idleUntil(() -> texts(list).containsAll(List.of("张三", "李四", "王五")));
		// The count label reflects the three members inserted by newGroup.
		assertEquals("(3 人)", ((TextView) activity.findViewById(R.id.tv_personcount)).getText().toString());

		((EditText) activity.findViewById(R.id.txt_filter_edit)).setText("w");
		// A single typed letter is enough to narrow the list to one row. The assertions follow
		// setText with no wait, so the filtering must happen locally rather than through the
		// server.
		assertTrue(texts(list).contains("王五"));
		assertFalse(texts(list).contains("张三"));
		assertFalse(texts(list).contains("李四"));
	}

	@Test
	public void theOwnerDeletesAMemberBySwiping() throws Throwable {
		String groupid = newGroup("u1", "u2", "u3");
		// This test logs in with a different account from the filter test, the one it expects to
		// own the group and so be offered the delete action.
		login("13800000001", "123456");
		SearchGroupActivity activity = openFromGroupData(groupid);
		ListView list = activity.findViewById(R.id.listview);
		idleUntil(() -> texts(list).contains("李四"));
		// Rows are built straight from the adapter rather than read from the ListView's children.
		// The delete button is taken to be the row's last child.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains("李四")) {
				// 左滑后露出的“删除”按钮
				View delete = ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1);
				assertEquals("删除", ((TextView) delete).getText().toString());
				delete.performClick();
				break;
			}
		}
		// Deletion goes through the server, so the test waits until the row leaves the list before
		// it checks the store.
		idleUntil(() -> !texts(list).contains("李四"));
		assertEquals(List.of("u1", "u3"), members(groupid));

		activity.findViewById(R.id.main_bt_goback).performClick();
		// Leaving by the back button must set result code 104 and put the removal notices, a JSON
		// array of SingleMsgEntity, under jsonText. Exactly one notice is expected, and it names
		// the removed member.
		assertEquals(104, shadowOf(activity).getResultCode());
		List<SingleMsgEntity> notices = JSON.parseArray(shadowOf(activity).getResultIntent().getStringExtra("jsonText"), SingleMsgEntity.class);
		assertEquals(1, notices.size());
		assertTrue(notices.get(0).getContent(), notices.get(0).getContent().contains("李四"));
	}

	/** 像群资料页一样带上groupid和是否群主打开。 */
	private static SearchGroupActivity openFromGroupData(String groupid) throws Throwable {
		// The group-data screen is built with only the groupid extra. The intent it starts is
		// captured and reused, so the search screen receives whatever the group-data screen adds.
		ChatGroupDataActivity data = Robolectric.buildActivity(ChatGroupDataActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatGroupDataActivity.class).putExtra("groupid", groupid)).setup().get();
		TextView name = data.findViewById(R.id.tv_group_name);
		// The group name appearing shows that the group details have loaded before search is
		// tapped.
		idleUntil(() -> "项目组".equals(name.getText().toString()));
		data.findViewById(R.id.rl_tosearch).performClick();
		Intent opened = shadowOf(data).getNextStartedActivity();
		assertEquals(SearchGroupActivity.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(SearchGroupActivity.class, opened).setup().get();
	}

	private static String newGroup(String... users) {
		// Inserts the group with users[0] as creator and returns the id the store assigned. At
		// least one user id must be passed, or users[0] throws.
		String groupid = server.store.insert("groups", new JSONObject().fluentPut("name", "项目组").fluentPut("creator", users[0])).getString("id");
		for (String user : users) {
			// Every user, the creator included, becomes a member with shield set to false.
			server.store.insert("group_users", new JSONObject().fluentPut("groupid", groupid).fluentPut("userid", user).fluentPut("shield", false));
		}
		return groupid;
	}

	/**
	 * Returns the userids of the group's current members, sorted, so they can be compared with a
	 * fixed list.
	 */
	private static List<String> members(String groupid) {
		List<String> users = new ArrayList<>();
		for (JSONObject gu : server.store.where("group_users", "groupid", groupid)) {
			users.add(gu.getString("userid"));
		}
		users.sort(null);
		return users;
	}
}
