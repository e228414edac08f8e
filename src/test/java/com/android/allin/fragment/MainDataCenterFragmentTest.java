/*
 * Checks how the data center tab draws shared items and how a hand-typed forecast round-trips.
 * Before each test the three items are shared to identity c1, an extra value for i2 is added once,
 * and the user logs in under c1 and opens the tab, keeping the home activity and list in fields.
 * chart finds a row by name, requires its chart of the given id to be visible and waits for data;
 * last reads a data set's final entry. The forecast test goes from the row to the item details and
 * the forecast screen, sets day 3 by touch, saves, then reopens both the forecast and the data
 * center.
 */
package com.android.allin.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.HomeActivity;
import com.android.allin.HomeActivityTest;
import com.android.allin.R;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.itemdetails.CustomMPLineChart;
import com.android.allin.itemdetails.ForecastActivitys;
import com.android.allin.server.ServerTest;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;

import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 数据中心页上共享给身份的指数，各按类型画出服务器上的值：i1 上海销售额（类型7，折线，最后 2026-12-10 13万元）、
 * i2 杭州销售额（类型8，按天堆积的柱状图，2026-12-09 录了 12，测试再录 3）、i3 上海成本（类型9，散点，最后 2026-12-06 9万元）。
 */
public class MainDataCenterFragmentTest extends ServerTest {

	/**
	 * Set by openDataCenter; the forecast test reopens the tab, which replaces both fields.
	 */
	private HomeActivity home;
	private ListView list;

	@Before
	public void shareTheItemsToTheCompany() throws Throwable {
		for (String id : new String[] {"i1", "i2", "i3"}) {
			// Each item gets the identities list [c1], so it is shared to the identity the user
			// logs in under.
			server.store.find("items", "id", id).put("identities", new JSONArray().fluentAdd("c1"));
		}
		// The isEmpty check keeps the extra value from being added a second time if the store
		// already holds it.
		if (server.store.where("item_values", "remark", "晚班").isEmpty()) {
			server.store.insert("item_values", new JSONObject().fluentPut("item_id", "i2").fluentPut("item_date", "2026-12-09").fluentPut("value", 3).fluentPut("user_id", "u2").fluentPut("remark", "晚班"));
		}
		// The third argument picks identity c1 for the session.
		login("13800000001", "123456", "c1");
		openDataCenter();
	}

	private void openDataCenter() throws InterruptedException {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_datacenter).performClick();
		// One idle lets the tab switch take effect before the fragment's view is looked up.
		shadowOf(home.getMainLooper()).idle();
		list = HomeActivityTest.tab(home, MainDataCenterFragment.class).findViewById(R.id.listview);
		// Waits until the 上海成本 row is listed before any test reads rows.
		idleUntil(() -> HomeActivityTest.texts(list).contains("上海成本"));
	}

	/** 数据中心里名为name的一行，等它的图表(chartId)有了数据。 */
	private <T extends View> T chart(String name, int chartId) throws InterruptedException {
		T chart = row(name).findViewById(chartId);
		// The given chart id must be the visible one in the row; this is how each test checks the
		// chart type chosen for the item.
		assertEquals(View.VISIBLE, chart.getVisibility());
		// Chart data arrives asynchronously; waits until it is set.
		idleUntil(() -> data(chart) != null);
		return chart;
	}

	/** 数据中心里名为name的一行。 */
	private View row(String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows whose title view is missing are skipped.
			TextView title = row.findViewById(R.id.item_datacenter_common_name);
			if (title != null && name.equals(title.getText().toString())) {
				return row;
			}
		}
		throw new AssertionError(name);
	}

	private static ChartData<?> data(View chart) {
		return ((Chart<?>) chart).getData();
	}

	private static Entry last(ChartData<?> data, int set) {
		// Throws on an empty data set, since it reads the entry at values.size() - 1.
		List<? extends Entry> values = data.getDataSetByIndex(set).getYVals();
		return values.get(values.size() - 1);
	}

	@Test
	public void aCarriedOnItemIsALineOfItsDailyValues() throws Throwable {
		ChartData<?> data = data(chart("上海销售额", R.id.item_datacenter_common_line_chart));
		// The line's last point has value 13 and a month-day label.
		assertEquals(13f, last(data, 0).getVal(), 0.001);
		assertEquals("12-10", data.getXVals().get(last(data, 0).getXIndex()));
	}

	@Test
	public void aSummedItemStacksEachDaysValues() throws Throwable {
		ChartData<?> data = data(chart("杭州销售额", R.id.item_datacenter_common_bar_chart));
		BarEntry day = (BarEntry) last(data, 0);
		// Bar labels keep the full date, unlike the line and scatter labels.
		assertEquals("2026-12-09", data.getXVals().get(day.getXIndex()));
		// The stack holds 12 then 3: the seeded value, then the one added before each test.
		assertArrayEquals(new float[] {12f, 3f}, day.getVals(), 0.001f);
	}

	@Test
	public void aSpreadItemIsAScatterOfItsValues() throws Throwable {
		ChartData<?> data = data(chart("上海成本", R.id.item_datacenter_common_scatter_chart));
		// The scatter's last point has value 9, again with a month-day label.
		assertEquals(9f, last(data, 0).getVal(), 0.001);
		assertEquals("12-06", data.getXVals().get(last(data, 0).getXIndex()));
	}

	/**
	 * 点上海销售额进详情，长按今日数据去预测：从明天起30天；手工输入第3天的21，完成后30天的值和日期存到服务器，
	 * 再打开预测时第3天是21，重开的数据中心折线的预测线上也有它。
	 */
	@Test
	public void aForecastTypedByHandIsStoredAndShownAgain() throws Throwable {
		list.performItemClick(row("上海销售额"), 0, 0);
		// The details were started for a result from the home activity; that intent builds the
		// details screen.
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
		ForecastActivitys forecast = forecast(detail);
		CustomMPLineChart chart = forecast.findViewById(R.id.wyc_mainchart_lc_info);
		// The forecast chart holds 30 points, one per day.
		assertEquals(30, chart.getData().getDataSetByIndex(0).getEntryCount());
		// substring(5) drops the year and dash from the ISO date, leaving month and day, so the
		// first label must be tomorrow's.
		assertEquals(LocalDate.now().plusDays(1).toString().substring(5), chart.getData().getXVals().get(0));
		// Opens the settings popup.
		forecast.findViewById(R.id.wyc_tv_set).performClick();
		// Picks the popup's show-type option; after it, a touch on the chart opens an input
		// dialog.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_showtype).performClick();
		// Converts x index 2, the third day, to the chart's pixel position against the left axis.
		PointF day3 = chart.getPosition(chart.getData().getDataSetByIndex(0).getEntryForXIndex(2), YAxis.AxisDependency.LEFT);
		// A single ACTION_DOWN at that point is enough to open the dialog.
		chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, day3.x, day3.y, 0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.message)).setText("21");
		// Confirms 21 as the value for that day.
		dialog.findViewById(R.id.positiveButton).performClick();
		forecast.findViewById(R.id.wyc_ok_btn).performClick();
		// Waits for the forecast screen to finish before checking the toast.
		idleUntil(forecast::isFinishing);
		assertEquals("预测成功", ShadowToast.getTextOfLatestToast());

		List<JSONObject> stored = server.store.where("item_forecasts", "item_id", "i1");
		// Thirty rows are stored, dated from tomorrow onward; index 2 holds 21 and every other
		// holds 0.
		assertEquals(30, stored.size());
		for (int i = 0; i < 30; i++) {
			assertEquals(LocalDate.now().plusDays(i + 1).toString(), stored.get(i).getString("item_date"));
			assertEquals(i == 2 ? 21 : 0, stored.get(i).getDoubleValue("value"), 0.001);
		}
		// Opening the forecast again must load the stored values: day 3 is 21 and day 4 is 0.
		ChartData<?> again = ((CustomMPLineChart) forecast(detail).findViewById(R.id.wyc_mainchart_lc_info)).getData();
		assertEquals(21f, again.getDataSetByIndex(0).getEntryForXIndex(2).getVal(), 0.001);
		assertEquals(0f, again.getDataSetByIndex(0).getEntryForXIndex(3).getVal(), 0.001);
		// Reopens the data center to check the forecast on the line chart.
		openDataCenter();
		ChartData<?> line = data(chart("上海销售额", R.id.item_datacenter_common_line_chart));
		// Data set 1 is the forecast line; its fourth value is the one whose label is three days
		// from today, that is forecast day 3.
		Entry guess = line.getDataSetByIndex(1).getYVals().get(3);
		assertEquals(21f, guess.getVal(), 0.001);
		assertEquals(LocalDate.now().plusDays(3).toString().substring(5), line.getXVals().get(guess.getXIndex()));
	}

	/** 在详情里长按今日数据，等它带着已存的预测打开预测页。 */
	private static ForecastActivitys forecast(ItemDetailActivity detail) throws InterruptedException {
		detail.findViewById(R.id.ll_data).performLongClick();
		// peek does not consume the start, so the wait can poll it; the intent is then taken once.
		idleUntil(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
		Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(ForecastActivitys.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(ForecastActivitys.class, next).setup().get();
	}
}
