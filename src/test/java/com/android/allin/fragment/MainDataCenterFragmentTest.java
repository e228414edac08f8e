package com.android.allin.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.HomeActivity;
import com.android.allin.HomeActivityTest;
import com.android.allin.R;
import com.android.allin.server.ServerTest;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 数据中心页上共享给身份的指数，各按类型画出服务器上的值：i1 上海销售额（类型7，折线，最后 2026-12-10 13万元）、
 * i2 杭州销售额（类型8，按天堆积的柱状图，2026-12-09 录了 12，测试再录 3）、i3 上海成本（类型9，散点，最后 2026-12-06 9万元）。
 */
public class MainDataCenterFragmentTest extends ServerTest {

	private ListView list;

	@Before
	public void shareTheItemsToTheCompany() throws Throwable {
		for (String id : new String[] {"i1", "i2", "i3"}) {
			server.store.find("items", "id", id).put("identities", new JSONArray().fluentAdd("c1"));
		}
		if (server.store.where("item_values", "remark", "晚班").isEmpty()) {
			server.store.insert("item_values", new JSONObject().fluentPut("item_id", "i2").fluentPut("item_date", "2026-12-09").fluentPut("value", 3).fluentPut("user_id", "u2").fluentPut("remark", "晚班"));
		}
		login("13800000001", "123456", "c1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_datacenter).performClick();
		shadowOf(home.getMainLooper()).idle();
		list = HomeActivityTest.tab(home, MainDataCenterFragment.class).findViewById(R.id.listview);
		idleUntil(() -> HomeActivityTest.texts(list).contains("上海成本"));
	}

	/** 数据中心里名为name的一行，等它的图表(chartId)有了数据。 */
	private <T extends View> T chart(String name, int chartId) throws InterruptedException {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView title = row.findViewById(R.id.item_datacenter_common_name);
			if (title != null && name.equals(title.getText().toString())) {
				T chart = row.findViewById(chartId);
				assertEquals(View.VISIBLE, chart.getVisibility());
				idleUntil(() -> data(chart) != null);
				return chart;
			}
		}
		throw new AssertionError(name);
	}

	private static ChartData<?> data(View chart) {
		return ((Chart<?>) chart).getData();
	}

	private static Entry last(ChartData<?> data, int set) {
		List<? extends Entry> values = data.getDataSetByIndex(set).getYVals();
		return values.get(values.size() - 1);
	}

	@Test
	public void aCarriedOnItemIsALineOfItsDailyValues() throws Throwable {
		ChartData<?> data = data(chart("上海销售额", R.id.item_datacenter_common_line_chart));
		assertEquals(13f, last(data, 0).getVal(), 0.001);
		assertEquals("12-10", data.getXVals().get(last(data, 0).getXIndex()));
	}

	@Test
	public void aSummedItemStacksEachDaysValues() throws Throwable {
		ChartData<?> data = data(chart("杭州销售额", R.id.item_datacenter_common_bar_chart));
		BarEntry day = (BarEntry) last(data, 0);
		assertEquals("2026-12-09", data.getXVals().get(day.getXIndex()));
		assertArrayEquals(new float[] {12f, 3f}, day.getVals(), 0.001f);
	}

	@Test
	public void aSpreadItemIsAScatterOfItsValues() throws Throwable {
		ChartData<?> data = data(chart("上海成本", R.id.item_datacenter_common_scatter_chart));
		assertEquals(9f, last(data, 0).getVal(), 0.001);
		assertEquals("12-06", data.getXVals().get(last(data, 0).getXIndex()));
	}
}
