/*
 * Checks form records and item charts through the request path the screens use. One test adds a
 * record to form f1, with main fields as a JSON object and detail rows as an array. It then opens
 * FormDataSearchListActivity on part of the store name and expects exactly one matching record.
 * The other enters four values for item i10 over three days and asks for a chart over a shorter
 * range. It expects one summed point per day that has values inside the range.
 */
package com.android.allin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.bean.FormData;
import com.android.allin.bean.FormList;
import com.android.allin.bean.ResultPacket;
import com.android.allin.form.FormDataSearchListActivity;
import com.android.allin.mpandroidchart.RightAngleFoldLineBean;
import com.android.allin.net.JSONObjectAsyncTasker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 表单与指数：新增的表单记录能在搜索结果里找到；指数图表给出所选日期段内每天录入值的合计。
 * 请求参数与各界面发出的相同（NewFormDataAddActivity、NewFormDataSearchActivity、ItemInputDataActivity、ItemChartCurrentDayNotCopyActivity）。
 */
public class DataTest extends ServerTest {

	@Test
	public void addedFormRecordIsFoundBySearch() throws Throwable {
		login("13800000001", "123456");
		AppContext app = AppContext.getInstance();
		// data maps field ids to values for the main fields, and data2 holds the detail rows as a
		// JSON array; identification labels this submission.
		ResultPacket added = call(map("method", "FormDataAction.add", "user_id", app.getUser_id(), "switchboard_identity_id", app.getSwitchboardIdentityId(),
				"form_id", "f1", "data", "{\"fi1\":\"西湖便利店\",\"fi2\":\"2\",\"fi4\":\"k1\"}", "data2", "[{\"fi8\":\"饮料\",\"fi9\":\"6\"}]",
				"identification", "test-1", "resend", "false"));
		assertTrue(added.getMsg(), added.getStatus());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDataSearchListActivity.class)
				.putExtra("id", "f1").putExtra("name", "客户拜访").putExtra("search", "便利店");
		ListView list = Robolectric.buildActivity(FormDataSearchListActivity.class, intent).setup().get().findViewById(R.id.store_list_info);
		// The adapter may be null before the search answers and may hold rows that are not
		// records, so records counts only FormList items.
		idleUntil(() -> records(list.getAdapter()) > 0);
		assertEquals(1, records(list.getAdapter()));
		FormList found = firstRecord(list.getAdapter());
		// The add call returns the new record's id in obj, so matching ids proves the search found
		// this record.
		assertEquals(added.getObj(), found.getId());
		FormData name = found.getData().get(0);
		// Joining item name and value checks in one assert that field fi1 was labelled and stored
		// correctly.
		assertEquals("客户名称西湖便利店", name.getItemName() + name.getData_value1());
	}

	@Test
	public void chartSumsTheValuesOfEachDayInRange() throws Throwable {
		login("13800000002", "123456");
		AppContext app = AppContext.getInstance();
		// Worked example: the first day has 3, the second day has 4 and 5.5, and the last value
		// falls after the requested range.
		for (String[] v : new String[][]{{"3", "2026-11-02"}, {"4", "2026-11-03"}, {"5.5", "2026-11-03"}, {"7", "2026-11-06"}}) {
			ResultPacket added = call(map("method", "V2.ItemAction.addData", "user_id", app.getUser_id(), "item_id", "i10", "switchboard_identity_id",
					app.getSwitchboardIdentityId(), "item_value", v[0], "item_date", v[1] + " 09:00:00", "remark", "测试"));
			assertTrue(added.getMsg(), added.getStatus());
		}
		ResultPacket chart = call(map("method", "V3.ItemDataAction.chartCurrentNotCopy", "itemId", "i10", "userId", app.getUser_id(),
				"startDate", "2026-11-02", "endDate", "2026-11-04"));
		assertTrue(chart.getMsg(), chart.getStatus());
		JSONObject obj = JSON.parseObject(chart.getObj());
		List<RightAngleFoldLineBean> data = JSON.parseArray(obj.getString("data"), RightAngleFoldLineBean.class);
		// Only days with values give a point: 3 for the first day, 4 + 5.5 = 9.5 for the second;
		// the empty last day of the range and the out-of-range 7 give none.
		assertEquals(2, data.size());
		assertEquals("2026-11-02", data.get(0).getItem_date());
		// Values come back as floats, so a small delta absorbs rounding.
		assertEquals(3f, data.get(0).getItem_value(), 0.001f);
		assertEquals("2026-11-03", data.get(1).getItem_date());
		assertEquals(9.5f, data.get(1).getItem_value(), 0.001f);
	}

	private static int records(ListAdapter adapter) {
		int n = 0;
		// The null check covers the time before the list has an adapter.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			n += adapter.getItem(i) instanceof FormList ? 1 : 0;
		}
		return n;
	}

	/**
	 * Returns the first FormList item or null; it is called only after records has confirmed there
	 * is exactly one.
	 */
	private static FormList firstRecord(ListAdapter adapter) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof FormList) {
				return (FormList) adapter.getItem(i);
			}
		}
		return null;
	}

	/**
	 * Same alternating key and value builder as in ChatsTest; keys must be Strings.
	 */
	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	/** 像界面一样经JSONObjectAsyncTasker发出请求，等回调。 */
	private static ResultPacket call(Map<String, Object> params) throws InterruptedException {
		// Each call builds its own Activity for the tasker and pumps the main looper until the
		// callback stores the packet.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ResultPacket[] result = new ResultPacket[1];
		new JSONObjectAsyncTasker(activity, false, p -> result[0] = p).execute(params);
		idleUntil(() -> result[0] != null);
		return result[0];
	}
}
