/*
 * Covers adding a form f1 record from the list screen: a full submit, values looked up from an
 * existing customer, a submit refused for a missing required value, and a quantity of just a
 * decimal point. The static helpers fill, row, shown and rowCount bind rows straight from the
 * RecyclerView adapter and drive FormItemInputActivity for one row at a time; other tests in the
 * package call them. Each fill opens the input screen, sets the text, saves, tears the screen down
 * and delivers its result before the next row is filled, so the add screen holds every earlier
 * value when it submits.
 */
package com.android.allin.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

/**
 * 从表单记录列表（FormDataListActivity）的添加按钮新增一条记录：逐项填写（FormItemInputActivity），提交后记录存在服务器上。
 * 种子表单f1 客户拜访：第一组 fi1 客户名称、fi2 拜访人数 … fi7，第二组（可复制）fi8 产品、fi9 数量；必填 fi1、fi2、fi8、fi9。
 */
public class NewFormDataAddActivityTest extends ServerTest {

	@Before
	public void onWifi() {
		// 像手机连着WiFi一样（Robolectric默认的移动网络没有extraInfo，AppContext.getNetworkType()当它没有网络，记录只存离线）
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** 点表单的第position项，在打开的输入界面里填value并保存，把结果交回表单界面。 */
	static void fill(Activity form, int position, String value) {
		// The row is bound fresh and its clickable area clicked; the add screen must start
		// FormItemInputActivity for a result.
		row(form, position).findViewById(R.id.rl_itemview).performClick();
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(FormItemInputActivity.class.getName(), started.intent.getComponent().getClassName());
		ActivityController<FormItemInputActivity> screen = Robolectric.buildActivity(FormItemInputActivity.class, started.intent).setup();
		FormItemInputActivity input = screen.get();
		((EditText) input.findViewById(R.id.tv_store_list_itemname)).setText(value);
		input.findViewById(R.id.save_add_store_list_iteminfo).performClick();
		// Saving a valid value must finish the input screen at once, with no waiting.
		assertTrue(input.isFinishing());
		// The input screen is paused, stopped and destroyed, as a finished activity would be,
		// before its result is delivered.
		screen.pause().stop().destroy();
		// The result code and intent set by the input screen go back to the add screen as the
		// answer to the request that started it.
		shadowOf(form).receiveResult(started.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
	}

	/** 表单的第position项（绑定了数据的一行）。 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static View row(Activity form, int position) {
		RecyclerView rows = form.findViewById(R.id.rv_recycleview);
		RecyclerView.Adapter adapter = rows.getAdapter();
		// Creates and binds a view holder for the position, so any row can be read or clicked even
		// if it is not laid out on screen.
		RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(position));
		adapter.bindViewHolder(row, position);
		return row.itemView;
	}

	static String shown(Activity form, int position) {
		// Returns the row's detail text; an empty row shows ">", as the last test checks.
		return ((TextView) row(form, position).findViewById(R.id.tv_text_detail)).getText().toString();
	}

	static int rowCount(Activity form) {
		RecyclerView.Adapter<?> adapter = ((RecyclerView) form.findViewById(R.id.rv_recycleview)).getAdapter();
		// A null adapter counts as zero rows, so waits can poll before the adapter is set.
		return adapter == null ? 0 : adapter.getItemCount();
	}

	/** 像用户一样在表单f1的记录列表上点添加，等新增界面列出表单的9项。 */
	private static NewFormDataAddActivity openAdd() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDataListActivity.class).putExtra("id", "f1").putExtra("name", "客户拜访");
		FormDataListActivity list = Robolectric.buildActivity(FormDataListActivity.class, intent).setup().get();
		list.findViewById(R.id.bt_add_store_info).performClick();
		Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(NewFormDataAddActivity.class.getName(), next.getComponent().getClassName());
		NewFormDataAddActivity add = Robolectric.buildActivity(NewFormDataAddActivity.class, next).setup().get();
		// Waits for all nine items of form f1 before handing the screen back.
		idleUntil(() -> rowCount(add) == 9);
		return add;
	}

	@Test
	public void anAddedRecordIsStoredOnTheServer() throws Throwable {
		login("13800000001", "123456");
		NewFormDataAddActivity add = openAdd();

		fill(add, 0, "西湖便利店");
		fill(add, 1, "2");
		fill(add, 7, "饮料");
		fill(add, 8, "6");
		// Counts f1 records before submitting so exactly one new record can be expected
		// afterwards.
		int before = server.store.where("form_records", "form_id", "f1").size();
		add.findViewById(R.id.iv_sure_add_store_list).performClick();
		idleUntil(add::isFinishing);

		List<JSONObject> records = server.store.where("form_records", "form_id", "f1");
		assertEquals(before + 1, records.size());
		JSONObject added = records.get(records.size() - 1);
		assertEquals("u1", added.getString("user_id"));
		assertEquals("西湖便利店", added.getJSONObject("data").getString("fi1"));
		assertEquals("2", added.getJSONObject("data").getString("fi2"));
		// The rows at positions 7 and 8 are not stored under data but under data2, as an array
		// holding one object with fi8 and fi9.
		assertEquals("[{\"fi8\":\"饮料\",\"fi9\":\"6\"}]", added.getJSONArray("data2").toJSONString());
	}

	/** 填上已有的客户名称（华联超市），其它项由服务器上它的记录填上；地图项显示地址，保存时连同位置原样存回。 */
	@Test
	public void aLookedUpMapValueIsStoredWithItsPosition() throws Throwable {
		login("13800000001", "123456");
		NewFormDataAddActivity add = openAdd();
		// Typing an existing customer name makes the add screen fill other rows from that
		// customer's record on the server.
		fill(add, 0, "华联超市");
		// The visit-count row at position 1 showing 3 marks the lookup as done.
		idleUntil(() -> "3".equals(shown(add, 1)));
		// The map row shows only the address part of the looked-up value.
		assertEquals("杭州市西湖区文三路", shown(add, 6));
		fill(add, 7, "饮料");
		fill(add, 8, "6");
		add.findViewById(R.id.iv_sure_add_store_list).performClick();
		idleUntil(add::isFinishing);
		List<JSONObject> records = server.store.where("form_records", "form_id", "f1");
		// The stored value keeps longitude and latitude in front of the address, although the row
		// showed only the address.
		assertEquals("120.16,30.27,杭州市西湖区文三路", records.get(records.size() - 1).getJSONObject("data").getString("fi7"));
	}

	@Test
	public void aMissingRequiredValueIsNamedAndNothingIsSent() throws Throwable {
		// Logs in as the second user, whose records are counted at the end.
		login("13800000002", "123456");
		NewFormDataAddActivity add = openAdd();
		// Only the first required row is filled; the visit count at position 1 stays empty.
		fill(add, 0, "苏宁");
		add.findViewById(R.id.iv_sure_add_store_list).performClick();
		// One idle of the main looper is enough here, since the refusal happens before anything is
		// sent.
		shadowOf(add.getMainLooper()).idle();
		// The toast names the first empty required field by its label.
		assertEquals("拜访人数值不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// The second user still has one record, so nothing new reached the server.
		assertEquals(1, server.store.where("form_records", "user_id", "u2").size());
	}

	/** 数量里只填了小数点：输入界面不收（清空输入框，界面不关），表单上的数量仍是空的（只显示“>”）。 */
	@Test
	public void aLoneDecimalPointIsNotTakenAsAQuantity() throws Throwable {
		login("13800000001", "123456");
		NewFormDataAddActivity add = openAdd();
		// Position 8 is the quantity row; this test builds the input screen itself and does not
		// tear it down, since the screen must stay open.
		row(add, 8).findViewById(R.id.rl_itemview).performClick();
		ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
		FormItemInputActivity input = Robolectric.buildActivity(FormItemInputActivity.class, started.intent).setup().get();
		((EditText) input.findViewById(R.id.tv_store_list_itemname)).setText(".");
		input.findViewById(R.id.save_add_store_list_iteminfo).performClick();
		// Whatever result the unfinished input screen holds is still delivered, to show it leaves
		// the row empty.
		shadowOf(add).receiveResult(started.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		assertEquals(">", shown(add, 8));
		assertFalse(input.isFinishing());
		// The input box is cleared after the rejected save.
		assertEquals("", ((EditText) input.findViewById(R.id.tv_store_list_itemname)).getText().toString());
	}
}
