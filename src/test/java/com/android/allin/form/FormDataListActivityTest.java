/*
 * Drives the record list of seeded form f1 through two offline cases, switching the network with
 * NettyServiceTest. In the first, a record saved offline must show in the list as waiting without
 * reaching the server. Once resending starts, it must arrive on the server and the list must
 * replace the waiting row. In the second, ten extra records make the list page; a load-more tried
 * offline must leave the footer offering more, and succeed when scrolled again online. The After
 * method stops resending, so nothing sent in the background outlives a test.
 */
package com.android.allin.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.HomeActivityTest;
import com.android.allin.R;
import com.android.allin.server.ServerTest;
import com.android.allin.service.NettyServiceTest;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * 表单记录列表：填表时断了网，新增的记录存在本机，列表里显示“等待上传中”；网络恢复后后台服务把它传到服务器，列表换成服务器上的记录（离线记录的空项不留在行上）。
 * 种子表单f1 客户拜访，必填 fi1 客户名称、fi2 拜访人数、fi8 产品、fi9 数量。
 */
public class FormDataListActivityTest extends ServerTest {

	@After
	public void stopService() throws InterruptedException {
		NettyServiceTest.stopResend();
	}

	@Test
	public void aRecordAddedOfflineWaitsInTheListAndIsSentWhenTheNetworkReturns() throws Throwable {
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDataListActivity.class).putExtra("id", "f1").putExtra("name", "客户拜访");
		FormDataListActivity list = Robolectric.buildActivity(FormDataListActivity.class, intent).setup().get();
		list.findViewById(R.id.bt_add_store_info).performClick();
		// Add is started for a result, which is fed back to the list by hand once the add screen
		// finishes.
		Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
		ActivityController<NewFormDataAddActivity> screen = Robolectric.buildActivity(NewFormDataAddActivity.class, next).setup();
		NewFormDataAddActivity add = screen.get();
		// Nine rows are form f1's items, and fill counts them from 0, so positions 7 and 8 are fi8
		// and fi9.
		idleUntil(() -> NewFormDataAddActivityTest.rowCount(add) == 9);
		NewFormDataAddActivityTest.fill(add, 0, "断网便利店");
		NewFormDataAddActivityTest.fill(add, 1, "3");
		NewFormDataAddActivityTest.fill(add, 7, "饼干");
		NewFormDataAddActivityTest.fill(add, 8, "4");
		// Counted before saving, so the test can show that the offline save did not reach the
		// server.
		int before = server.store.where("form_records", "form_id", "f1").size();
		NettyServiceTest.online(false);
		add.findViewById(R.id.iv_sure_add_store_list).performClick();
		idleUntil(add::isFinishing);
		// Passes the add screen's result to the list as the system would, then ends the add
		// screen's lifecycle.
		shadowOf(list).receiveResult(next, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		screen.pause().stop().destroy();

		View rows = list.findViewById(R.id.store_list_info);
		idleUntil(() -> HomeActivityTest.texts(rows).contains("等待上传中...."));
		assertTrue(HomeActivityTest.texts(rows).contains("客户名称: 断网便利店"));
		assertEquals(before, server.store.where("form_records", "form_id", "f1").size());

		NettyServiceTest.startResend();
		// Exactly one more record must arrive after resending starts.
		idleUntil(() -> server.store.where("form_records", "form_id", "f1").size() == before + 1);
		List<JSONObject> records = server.store.where("form_records", "form_id", "f1");
		// Takes the last record in the list that where returns, which the checks below treat as
		// the one just sent.
		JSONObject sent = records.get(records.size() - 1);
		assertEquals("u1", sent.getString("user_id"));
		assertEquals("断网便利店", sent.getJSONObject("data").getString("fi1"));
		// fi8 and fi9 are stored in data2 as one object inside an array, apart from data.
		assertEquals("[{\"fi8\":\"饼干\",\"fi9\":\"4\"}]", sent.getJSONArray("data2").toJSONString());
		// Waits until the waiting row is gone while the record is still listed, meaning the server
		// copy replaced the local one.
		idleUntil(() -> !HomeActivityTest.texts(rows).contains("等待上传中....") && HomeActivityTest.texts(rows).contains("客户名称: 断网便利店"));
		// 列表上的行（复用了离线那行的视图）不再留着服务器记录没有的项
		for (int i = 0; i < ((ViewGroup) rows).getChildCount(); i++) {
			// A reused row view must not keep a time line with a null value left over from the
			// offline record.
			assertFalse(HomeActivityTest.texts(((ViewGroup) rows).getChildAt(i)).contains("拜访时间:null"));
		}
	}

	/** 像用户一样把列表滚到底（页脚露出来后停下）。 */
	private static void scrollToEnd(ListView rows) {
		// Selecting the last position brings the footer into view. Idling lays the list out, and
		// the idle scroll-state event is what the list's listener acts on.
		rows.setSelection(rows.getCount() - 1);
		ShadowLooper.idleMainLooper();
		shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** 加载更多时断了网：网络恢复后再滚到底，仍能加载下一页（第二页是最早的两条记录）。 */
	@Test
	public void aLoadMoreThatFailedOfflineIsRetriedWhenScrolledAgain() throws Throwable {
		login("13800000001", "123456");
		// Ten records for u1 added on top of the seeded ones, each a minute apart, so the seeded
		// two are left for the second page.
		for (int i = 1; i <= 10; i++) {
			server.store.insert("form_records", new JSONObject().fluentPut("form_id", "f1").fluentPut("user_id", "u1")
					.fluentPut("created_at", "2026-12-10 10:" + (10 + i) + ":00").fluentPut("data", new JSONObject().fluentPut("fi1", "便利店" + i)));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDataListActivity.class).putExtra("id", "f1").putExtra("name", "客户拜访");
		FormDataListActivity list = Robolectric.buildActivity(FormDataListActivity.class, intent).setup().get();
		ListView rows = list.findViewById(R.id.store_list_info);
		// The more footer text shows that the list has another page.
		idleUntil(() -> HomeActivityTest.texts(rows).contains("更多"));

		NettyServiceTest.online(false);
		scrollToEnd(rows);
		// The progress view hiding marks the failed request as finished; the footer must still
		// offer more afterwards.
		idleUntil(() -> list.findViewById(R.id.listview_foot_progress).getVisibility() == View.GONE);
		assertEquals("更多", ((TextView) list.findViewById(R.id.listview_foot_more)).getText().toString());
		NettyServiceTest.online(true);
		scrollToEnd(rows);
		// The seeded records are the earliest, so they make up the next page.
		idleUntil(() -> HomeActivityTest.texts(rows).contains("客户名称: 华联超市"));
		assertTrue(HomeActivityTest.texts(rows).contains("客户名称: 苏果超市"));
	}
}
