/*
 * Opens ChooseFriendActivity directly for a sharing owned by u1 that has no members yet. It waits
 * for the friend list and checks that the pending request from 王五 is not listed. It then ticks the
 * first row, confirms, and reads the fake server's sharing_users rows to check that u2 is now the
 * only member.
 */
package com.android.allin.mainfragment;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 选好友加入共享：列出已接受的好友（不含未接受的请求），选中后确定，他们成为共享（extra “id”）的成员。
 * 应用里没有打开它的界面，这里带上它读的extra打开。
 */
public class ChooseFriendActivityTest extends ServerTest {

	@Test
	public void chosenFriendsJoinTheSharing() throws Throwable {
		// 张三把“上海成本”共享出来，还没有成员
		String id = server.store.insert("sharings", new JSONObject().fluentPut("source_id", "i3").fluentPut("source_type", 1)
				.fluentPut("scope", 3).fluentPut("user_id", "u1").fluentPut("creater", "c1")).getString("id");
		login("13800000001", "123456");
		ChooseFriendActivity activity = Robolectric.buildActivity(ChooseFriendActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChooseFriendActivity.class).putExtra("id", id)).setup().get();
		ListView list = activity.findViewById(R.id.listview);
		// The friend list loads asynchronously, so the test polls until 李四 appears.
		idleUntil(() -> texts(list).contains("李四"));
		// 王五的好友请求还没被接受
		assertFalse(texts(list).contains("王五"));
		// Row 0 is ticked through its choose icon. The final assertion expects that row to be 李四,
		// u2.
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.iv_choose).performClick();
		activity.findViewById(R.id.tv_confirm).performClick();
		idleUntil(activity::isFinishing);

		List<String> users = new ArrayList<>();
		for (JSONObject su : server.store.where("sharing_users", "sharing_id", id)) {
			users.add(su.getString("user_id"));
		}
		// List.of("u2") requires exactly one member row. A duplicate insert or an extra friend
		// would fail the test.
		assertEquals(List.of("u2"), users);
	}
}
