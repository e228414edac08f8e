/*
 * Tests contributing data to a group's background data. A group holding item i1 is created through
 * GroupBackgroundDataActivityTest. The second user opens the group's background page, taps
 * contribute, picks one of his own items on the next screen and submits. Success is judged in the
 * server store, where the group must then hold both items with status true.
 */
package com.android.allin.chatsingle;

import static com.android.allin.HomeActivityTest.texts;
import static com.android.allin.chatsingle.GroupBackgroundDataActivityTest.newGroup;
import static com.android.allin.chatsingle.GroupBackgroundDataActivityTest.open;
import static com.android.allin.chatsingle.GroupBackgroundDataActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 添加群背景数据：在群背景资料页点“贡献数据”打开，从我的指数里勾选一条提交，它成为该群展示中的背景数据。
 */
public class ChangeBackgroundDataActivityTest extends ServerTest {

	@Test
	public void submittingMyDataAddsItToTheGroup() throws Throwable {
		// The returned id ties every later step and the final store query to this group.
		String groupid = newGroup("i1", true);
		login("13800000002", "123456");
		GroupBackgroundDataActivity background = open(groupid, 2);
		View shown = background.findViewById(R.id.rv_show_data);
		// Waits for the group's existing data to show before tapping contribute.
		idleUntil(() -> texts(shown).contains("上海销售额"));
		background.findViewById(R.id.iv_contribution_data).performClick();
		Intent opened = shadowOf(background).getNextStartedActivity();
		assertEquals(ChangeBackgroundDataActivity.class.getName(), opened.getComponent().getClassName());

		ChangeBackgroundDataActivity activity = Robolectric.buildActivity(ChangeBackgroundDataActivity.class, opened).setup().get();
		View list = activity.findViewById(R.id.rv_bg_data);
		idleUntil(() -> texts(list).contains("李四销量"));
		// row finds the list row holding the given text, and its check icon selects that item.
		row(list, "李四销量").findViewById(R.id.iv_change).performClick();
		activity.findViewById(R.id.iv_submit).performClick();
		// The screen finishing is taken as the sign that submitting is done.
		idleUntil(activity::isFinishing);

		List<String> data = new ArrayList<>();
		for (JSONObject d : server.store.where("group_datas", "groupid", groupid)) {
			data.add(d.getString("itemid") + ":" + d.getBooleanValue("status"));
		}
		// Sorted because the test does not rely on the order the store returns.
		data.sort(null);
		// i7 is the item picked above; i1 was in the group from the start.
		assertEquals(List.of("i1:true", "i7:true"), data);
	}
}
