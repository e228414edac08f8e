/*
 * Adds a record to form f1 through the add screen, choosing a province and then a city in
 * dictionary screens. It checks both what those screens offer and the ids saved on the server.
 * openAdd, tap, answer and submit are package-visible helpers: tap builds a row through the
 * RecyclerView adapter and clicks it, answer closes the input screen and hands back its result,
 * and submit fills the required fields and returns the newest record. pick waits for the options,
 * taps one by its text, and returns the texts shown.
 */
package com.android.allin.form;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * 新增表单记录时的字典项（像NewFormDataAddActivity一样打开FormItemDictionaryActivity）：选项来自服务器，
 * 子字典（城市）只列出所选父字典（省份）下的选项；记录存的是选项的id。种子：fi4 省份（k1 浙江、k2 江苏），fi5 城市（k5 南京、k6 苏州属江苏）。
 */
public class FormItemDictionaryActivityTest extends ServerTest {

	@Before
	public void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each test runs as on a connected Wi-Fi network, since submit expects the record to reach
		// the server.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** 像用户一样在表单f1的记录列表上点添加，等新增界面列出表单的9项。 */
	static NewFormDataAddActivity openAdd() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDataListActivity.class).putExtra("id", "f1").putExtra("name", "客户拜访");
		FormDataListActivity list = Robolectric.buildActivity(FormDataListActivity.class, intent).setup().get();
		list.findViewById(R.id.bt_add_store_info).performClick();
		// Add is started for a result, and its intent is used to build the add screen directly.
		NewFormDataAddActivity add = Robolectric.buildActivity(NewFormDataAddActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		idleUntil(() -> NewFormDataAddActivityTest.rowCount(add) == 9);
		return add;
	}

	/** 点表单的第position项，返回它打开的输入界面。 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static ShadowActivity.IntentForResult tap(Activity form, int position) {
		RecyclerView rows = form.findViewById(R.id.rv_recycleview);
		RecyclerView.Adapter adapter = rows.getAdapter();
		// The row is created and bound off-screen for position, so the click runs the listener
		// that this position's binding set.
		RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(position));
		adapter.bindViewHolder(row, position);
		row.itemView.findViewById(R.id.rl_itemview).performClick();
		return shadowOf(form).getNextStartedActivityForResult();
	}

	/** 关掉输入界面，把它的结果交回表单界面。 */
	static void answer(Activity form, ShadowActivity.IntentForResult started, ActivityController<? extends Activity> screen) {
		Activity input = screen.get();
		// Ends the input screen's lifecycle before its result reaches the form, in the order a
		// closing screen would.
		screen.pause().stop().destroy();
		shadowOf(form).receiveResult(started.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	/** 填好必填项提交，返回服务器上新存的记录。 */
	static JSONObject submit(NewFormDataAddActivity add) throws InterruptedException {
		NewFormDataAddActivityTest.fill(add, 0, "字典便利店");
		NewFormDataAddActivityTest.fill(add, 1, "1");
		NewFormDataAddActivityTest.fill(add, 7, "饮料");
		NewFormDataAddActivityTest.fill(add, 8, "2");
		int before = server.store.where("form_records", "form_id", "f1").size();
		add.findViewById(R.id.iv_sure_add_store_list).performClick();
		idleUntil(add::isFinishing);
		List<JSONObject> records = server.store.where("form_records", "form_id", "f1");
		// Exactly one new record must exist for f1, and the last one in the list is taken as it.
		assertEquals(before + 1, records.size());
		return records.get(records.size() - 1);
	}

	/** 在字典界面等选项列出，点value那一项。 */
	private static List<String> pick(NewFormDataAddActivity add, ShadowActivity.IntentForResult started, String value) throws InterruptedException {
		assertEquals(FormItemDictionaryActivity.class.getName(), started.intent.getComponent().getClassName());
		ActivityController<FormItemDictionaryActivity> screen = Robolectric.buildActivity(FormItemDictionaryActivity.class, started.intent).setup();
		ListView options = screen.get().findViewById(R.id.lv_select_item_type);
		// Options load from the server, so an empty adapter means they are not loaded yet.
		idleUntil(() -> options.getAdapter().getCount() > 0);
		List<String> shown = texts(options);
		// value must be among the shown texts, because the position found is used for both the
		// view and the click.
		int i = shown.indexOf(value);
		options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
		answer(add, started, screen);
		return shown;
	}

	@Test
	public void theCityOffersTheOptionsOfTheChosenProvinceAndTheRecordKeepsTheirIds() throws Throwable {
		login("13800000001", "123456");
		NewFormDataAddActivity add = openAdd();
		// Position 3 is the province item fi4; choosing its second option sets the parent for the
		// city.
		assertEquals("[浙江, 江苏]", pick(add, tap(add, 3), "江苏").toString());
		ShadowActivity.IntentForResult city = tap(add, 4);
		// The city screen receives the chosen province's id, k2, not its name, as
		// pdictionary_value.
		assertEquals("k2", city.intent.getStringExtra("pdictionary_value"));
		// Only the two cities under the chosen province are offered.
		assertEquals("[南京, 苏州]", pick(add, city, "苏州").toString());

		JSONObject record = submit(add);
		assertEquals("k2", record.getJSONObject("data").getString("fi4"));
		// The record keeps the option ids, k2 and k6, rather than the names shown.
		assertEquals("k6", record.getJSONObject("data").getString("fi5"));
	}
}
