/*
 * Tests the puzzle chart screen by reaching it through the real navigation. The test logs in,
 * opens a module from the data centre, taps that module's second child and builds the chart
 * activity from the intent the tap started. open() returns once the chart has data, and last()
 * takes a data set's final entry. One test checks the title, the two line names in the horizontal
 * list, and each line's last value and x label. The other checks that tapping a name shows only
 * that line's values.
 */
package com.android.allin.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.diywidget.HorizontialListView;
import com.android.allin.mpandroidchart.MyLineChart;
import com.android.allin.server.ServerTest;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 拼图模块的详细图（从数据中心的递归模块里点图表模块打开）：每个指数一条线，取服务器上每天的值，上方横向列表切换显示数值的那条。
 * 种子：m1 销售数据下的 m3 销售走势拼 i1 上海销售额（最后 2026-12-10 13万元）和 i2 杭州销售额（最后 2026-12-09 12万元）。
 */
public class PuzzleChartActivityTest extends ServerTest {

	private static PuzzleChartActivity open() throws Throwable {
		login("13800000001", "123456");
		Intent next = RecursionModuleNewActivityTest.openFromDataCentre("销售数据");
		RecursionModuleNewActivity module = Robolectric.buildActivity(RecursionModuleNewActivity.class, next).setup().get();
		ListView children = module.findViewById(R.id.watch_gridView1);
		// The module lists two children, and waiting for both keeps position 1 valid for the click
		// below.
		idleUntil(() -> children.getAdapter().getCount() == 2);
		// Tapping position 1 only records the start of the chart screen, so its intent is taken
		// from the shadow and the activity is built by hand.
		children.performItemClick(children.getAdapter().getView(1, null, children), 1, 1);
		Intent chart = shadowOf(module).getNextStartedActivity();
		assertEquals(PuzzleChartActivity.class.getName(), chart.getComponent().getClassName());
		PuzzleChartActivity puzzle = Robolectric.buildActivity(PuzzleChartActivity.class, chart).setup().get();
		MyLineChart line = puzzle.findViewById(R.id.line_chart);
		// The chart gets its data asynchronously; returning earlier would leave getData() null in
		// the tests.
		idleUntil(() -> line.getData() != null);
		return puzzle;
	}

	/**
	 * Returns the set's final entry. On an empty set, values.size() - 1 is -1 and get throws.
	 */
	private static Entry last(LineDataSet set) {
		List<? extends Entry> values = set.getYVals();
		return values.get(values.size() - 1);
	}

	@Test
	public void eachItemIsALineOfItsStoredDailyValues() throws Throwable {
		PuzzleChartActivity puzzle = open();
		assertEquals("销售走势", ((TextView) puzzle.findViewById(R.id.tv_text)).getText().toString());
		HorizontialListView titles = puzzle.findViewById(R.id.horizon_listview);
		assertEquals(2, titles.getAdapter().getCount());
		assertEquals("上海销售额", ((TextView) titles.getAdapter().getView(0, null, titles).findViewById(R.id.tv_horizontal_title)).getText().toString());
		assertEquals("杭州销售额", ((TextView) titles.getAdapter().getView(1, null, titles).findViewById(R.id.tv_horizontal_title)).getText().toString());
		LineData data = ((MyLineChart) puzzle.findViewById(R.id.line_chart)).getData();
		// Data sets are read by index in the same order as the title list: 0 for the first name, 1
		// for the second.
		LineDataSet shanghai = data.getDataSetByIndex(0), hangzhou = data.getDataSetByIndex(1);
		assertEquals(13f, last(shanghai).getVal(), 0.001);
		// An entry holds only an x index, and its day label comes from the chart's shared x values
		// list. Both lines are therefore checked against the same axis.
		assertEquals("2026-12-10", data.getXVals().get(last(shanghai).getXIndex()));
		assertEquals(12f, last(hangzhou).getVal(), 0.001);
		assertEquals("2026-12-09", data.getXVals().get(last(hangzhou).getXIndex()));
	}

	@Test
	public void choosingALineShowsItsValuesInsteadOfTheFirsts() throws Throwable {
		PuzzleChartActivity puzzle = open();
		HorizontialListView titles = puzzle.findViewById(R.id.horizon_listview);
		ListAdapter adapter = titles.getAdapter();
		titles.performItemClick(adapter.getView(1, null, titles), 1, 1);
		LineData data = ((MyLineChart) puzzle.findViewById(R.id.line_chart)).getData();
		// After the second title is tapped, the first line's values are drawn transparent and the
		// chosen line's values black.
		assertEquals(Color.TRANSPARENT, data.getDataSetByIndex(0).getValueTextColor());
		assertEquals(Color.BLACK, data.getDataSetByIndex(1).getValueTextColor());
	}
}
