/*
 * Covers the submit and delete modes of GroupBackgroundDataFunctionActivity. Each test seeds a
 * group with two data items and opens the function screen through openFunction; the button passed
 * to it picks the mode. The test then ticks one row, confirms, and reads the group's rows straight
 * from the server store through data. The screen finishing is taken as the sign that the server
 * call has returned.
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
 * 群背景资料的提交展示和删除：在群背景资料页点提交（或删除）打开，勾选数据后确定，服务器改变展示状态（或删掉数据）。
 */
public class GroupBackgroundDataFunctionActivityTest extends ServerTest {

	@Test
	public void submittingShowsTheTickedDataToo() throws Throwable {
		// Judging by the expected results, the first item starts with status true and the second
		// with false. Ticking the row that is not yet shown is therefore what submit must change.
		String groupid = newGroup("i1", true, "i2", false);
		login("13800000002", "123456");
		GroupBackgroundDataFunctionActivity activity = openFunction(groupid, R.id.iv_icon_function);
		View list = activity.findViewById(R.id.rv_bg_data);
		idleUntil(() -> texts(list).contains("杭州销售额"));
		row(list, "杭州销售额").findViewById(R.id.iv_change).performClick();
		activity.findViewById(R.id.tv_function).performClick();
		idleUntil(activity::isFinishing);

		// data returns sorted itemid:status strings, so the comparison does not depend on the
		// order the store returns rows in.
		assertEquals(List.of("i1:true", "i2:true"), data(groupid));
	}

	@Test
	public void deletingRemovesOnlyTheTickedData() throws Throwable {
		String groupid = newGroup("i1", true, "i2", false);
		login("13800000002", "123456");
		// R.id.iv_icon_right opens the same screen as the first test, but in delete mode.
		GroupBackgroundDataFunctionActivity activity = openFunction(groupid, R.id.iv_icon_right);
		View list = activity.findViewById(R.id.rv_bg_data);
		idleUntil(() -> texts(list).contains("上海销售额"));
		row(list, "上海销售额").findViewById(R.id.iv_change).performClick();
		activity.findViewById(R.id.tv_function).performClick();
		idleUntil(activity::isFinishing);

		// Only the ticked item is removed, and the untouched item keeps its false status.
		assertEquals(List.of("i2:false"), data(groupid));
	}

	/** 打开群背景资料，等数据到了，点右上角的按钮（提交或删除）。 */
	private static GroupBackgroundDataFunctionActivity openFunction(String groupid, int button) throws Throwable {
		// The row text is awaited before the button is clicked, so the function screen is opened
		// only after the background data has arrived.
		GroupBackgroundDataActivity background = open(groupid, 2);
		View shown = background.findViewById(R.id.rv_show_data);
		idleUntil(() -> texts(shown).contains("上海销售额"));
		background.findViewById(button).performClick();
		// The intent the background screen started is checked for its target class and then
		// reused, so the function screen gets exactly the extras the app passes.
		Intent opened = shadowOf(background).getNextStartedActivity();
		assertEquals(GroupBackgroundDataFunctionActivity.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(GroupBackgroundDataFunctionActivity.class, opened).setup().get();
	}

	/**
	 * Builds one itemid:status entry for each group_datas row of the group. fastjson's
	 * getBooleanValue gives false for a missing status, and sort(null) uses natural string order.
	 */
	private static List<String> data(String groupid) {
		List<String> data = new ArrayList<>();
		for (JSONObject d : server.store.where("group_datas", "groupid", groupid)) {
			data.add(d.getString("itemid") + ":" + d.getBooleanValue("status"));
		}
		data.sort(null);
		return data;
	}
}
