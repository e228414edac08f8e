/*
 * Drives the data-details screen end to end. It logs in and opens group g1's background-data
 * screen through the helper in GroupBackgroundDataActivityTest. It then taps one data row, checks
 * which screen that tap starts, and builds DataDetailsActivity from that same intent, so the
 * details screen gets the extras the app itself passes.
 */
package com.android.allin.chatsingle;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 数据详情：在群背景资料里点一条数据打开，显示数据名、创建人和所在模块。
 */
public class DataDetailsActivityTest extends ServerTest {

	@Test
	public void tappingBackgroundDataShowsItsDetails() throws Throwable {
		login("13800000002", "123456");
		GroupBackgroundDataActivity background = GroupBackgroundDataActivityTest.open("g1", 2);
		View shown = background.findViewById(R.id.rv_show_data);
		idleUntil(() -> texts(shown).contains("上海销售额"));
		GroupBackgroundDataActivityTest.row(shown, "上海销售额").findViewById(R.id.rl_data).performClick();
		// getNextStartedActivity removes the recorded intent from the queue, so it is read once
		// here and then reused to build the details screen.
		Intent opened = shadowOf(background).getNextStartedActivity();
		assertEquals(DataDetailsActivity.class.getName(), opened.getComponent().getClassName());

		DataDetailsActivity activity = Robolectric.buildActivity(DataDetailsActivity.class, opened).setup().get();
		TextView title = activity.findViewById(R.id.tv_text);
		// The title is filled in from the server reply, so the test waits for it to match before
		// checking the list. The two expected lines must then already be in the expandable list.
		idleUntil(() -> "上海销售额".equals(title.getText().toString()));
		View list = activity.findViewById(R.id.dataDetailsExpandableListView);
		assertTrue(texts(list).contains("创建人：张三"));
		assertTrue(texts(list).contains("指数类型：手工录入"));
	}
}
