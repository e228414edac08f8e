/*
 * Opens the record details screen for seeded records, reads each row as name:value, and checks a
 * record's values and an edit round trip. After logging in with the shadow network set to Wi-Fi,
 * details builds the screen with the record id, form id and name extras, then waits for rows;
 * shown reads the rows through the adapter. The edit test goes from details into the edit screen
 * and changes the first field. It then checks the server record, the user's record count, and a
 * freshly opened details screen.
 */
package com.android.allin.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * 表单记录的详情（像FormDataListActivity一样打开）显示记录的值；从详情进入编辑（NewFormDataDetailEditActivity）改值后，服务器上的记录和再打开的详情都是新值。
 * 种子记录：fr1（u1的）客户名称 华联超市、拜访人数 3；fr2（u2的）苏果超市。
 */
public class FormDataDetailsActivityTest extends ServerTest {

	@Before
	public void onWifi() {
		// 像手机连着WiFi一样（Robolectric默认的移动网络没有extraInfo，AppContext.getNetworkType()当它没有网络，改动只存离线）
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Set before each test, so every request in it runs as on a connected Wi-Fi network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static FormDataDetailsActivity details(String recordId) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDataDetailsActivity.class)
				.putExtra("form_data_id", recordId).putExtra("form_id", "f1").putExtra("form_name", "客户拜访");
		FormDataDetailsActivity activity = Robolectric.buildActivity(FormDataDetailsActivity.class, intent).setup().get();
		// Rows arrive after the record loads, so the first non-empty list marks the screen ready.
		idleUntil(() -> !shown(activity).isEmpty());
		return activity;
	}

	/** 详情列表上显示的每一行：“名称:值”。 */
	private static List<String> shown(FormDataDetailsActivity activity) {
		ListView list = activity.findViewById(R.id.add_store_list_info_details);
		// A list with headers or footers wraps its adapter; unwrapping keeps those views out of
		// the lines.
		ListAdapter rows = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		List<String> lines = new ArrayList<>();
		// A null adapter gives an empty list, which keeps details waiting.
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			lines.add(((TextView) row.findViewById(R.id.tv_add_store_list_item_name)).getText() + ":"
					+ ((TextView) row.findViewById(R.id.tv_add_store_list_item_value)).getText());
		}
		return lines;
	}

	@Test
	public void detailsShowTheRecordsValues() throws Throwable {
		login("13800000002", "123456");
		List<String> lines = shown(details("fr2"));
		// Seven rows in item order, for the second user's record, read while logged in as that
		// user.
		assertEquals("[客户名称:苏果超市, 拜访人数:2, 拜访时间:2026-12-02 09:30, 省份:江苏, 城市:南京, 产品:饮料, 数量:8]", lines.toString());
	}

	@Test
	public void editingARecordChangesItOnTheServerAndInItsDetails() throws Throwable {
		login("13800000001", "123456");
		FormDataDetailsActivity details = details("fr1");
		details.findViewById(R.id.tv_from_data_edit).performClick();
		Intent next = shadowOf(details).getNextStartedActivity();
		assertEquals(NewFormDataDetailEditActivity.class.getName(), next.getComponent().getClassName());
		NewFormDataDetailEditActivity edit = Robolectric.buildActivity(NewFormDataDetailEditActivity.class, next).setup().get();
		// The edit screen is driven with the add screen's helpers, rowCount and fill.
		idleUntil(() -> NewFormDataAddActivityTest.rowCount(edit) > 0);

		NewFormDataAddActivityTest.fill(edit, 0, "华联超市二店");
		edit.findViewById(R.id.iv_sure_add_store_list).performClick();
		// Finishing is the sign that the save has ended.
		idleUntil(edit::isFinishing);

		JSONObject record = server.store.find("form_records", "id", "fr1");
		assertEquals("华联超市二店", record.getJSONObject("data").getString("fi1"));
		// Fields that were not touched keep their values, so only fi1 changed.
		assertEquals("3", record.getJSONObject("data").getString("fi2"));
		// Still one record for u1, so the edit updated fr1 rather than adding a new record.
		assertEquals(1, server.store.where("form_records", "user_id", "u1").size());
		// A new details screen reloads fr1, which shows that the server now returns the edited
		// value.
		assertTrue(shown(details("fr1")).contains("客户名称:华联超市二店"));
	}
}
