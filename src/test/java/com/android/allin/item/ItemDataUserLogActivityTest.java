/*
 * Drives the item history screen and each chart screen the way a user reaches them, and checks the
 * values shown against the seeded server data. history() goes from item detail to the history
 * screen. chart() builds on it by pressing the chart button, which starts a different chart
 * activity for each item type. Each chart test names the activity it expects, so the choice of
 * screen by type is checked along with the values. One test also runs the date-range picker and
 * feeds its result back to the chart by hand.
 */
package com.android.allin.item;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * 指数的历史记录（从ItemDetailActivity的数据栏打开）和各类型的图表（从历史记录的图表按钮打开）显示存在服务器上的值。
 * 种子：i1 上海销售额（类型7）、i2 杭州销售额（8）、i3 上海成本（9）、i4 华东销售合计（6）、i5 上海毛利（5），都由u1创建。
 */
public class ItemDataUserLogActivityTest extends ServerTest {

	/** 像用户一样打开指数详情，点数据栏进入历史记录。 */
	private static ItemDataUserLogActivity history(String itemId) throws Throwable {
		// Every helper path logs in as the item creator before any screen asks the server for
		// data.
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("item_id", itemId).putExtra("tag", 1);
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
		TextView title = detail.findViewById(R.id.tv_item_detail_title);
		// The title shows the placeholder 指数详情 until the item loads, so a changed title means the
		// data has arrived.
		idleUntil(() -> !"指数详情".equals(title.getText().toString()));
		detail.findViewById(R.id.ll_data).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(ItemDataUserLogActivity.class.getName(), next.getComponent().getClassName());
		ItemDataUserLogActivity log = Robolectric.buildActivity(ItemDataUserLogActivity.class, next).setup().get();
		// The history header's ID label is filled only after its server reply, so the "ID:" prefix
		// marks the screen as ready.
		idleUntil(() -> text(log, R.id.tv_num).startsWith("ID:"));
		return log;
	}

	/** 在历史记录里点图表按钮，打开它按指数类型选的图表，等图表的值出来。 */
	private static <T extends Activity> T chart(String itemId, Class<T> screen) throws Throwable {
		ItemDataUserLogActivity log = history(itemId);
		// The chart button starts a chart activity chosen by item type; the caller's expected
		// class is asserted right after.
		log.findViewById(R.id.iv_computer_chart).performClick();
		Intent next = shadowOf(log).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T chart = Robolectric.buildActivity(screen, next).setup().get();
		TextView date = chart.findViewById(R.id.iv_item_date);
		// The date label is empty until the chart's data arrives.
		idleUntil(() -> date.getText().length() > 0);
		return chart;
	}

	/**
	 * Reads a TextView's text by id; it is cast without a check, so the id must belong to a
	 * TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void historyShowsTheStoredValuesByMonthAndDay() throws Throwable {
		ItemDataUserLogActivity log = history("i2");
		// The total shown for item i2 is 165.
		assertEquals("165", text(log, R.id.tv_leijishuju));
		ListView list = log.findViewById(R.id.listview);
		// The ListView wraps its adapter because of header views; unwrapping gives positions that
		// start at the first data row.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Row 0 is a month summary row with the month total 53, and row 1 is a day row under it.
		View month = rows.getView(0, null, list);
		assertEquals("2026-12", ((TextView) month.findViewById(R.id.tv_mooth)).getText().toString());
		assertEquals("53", ((TextView) month.findViewById(R.id.tv_totalcount)).getText().toString());
		View day = rows.getView(1, null, list);
		assertEquals("2026-12-09", ((TextView) day.findViewById(R.id.tv_riqi)).getText().toString());
		assertEquals("12", ((TextView) day.findViewById(R.id.tv_ricount)).getText().toString());
	}

	@Test
	public void autoCopyChartShowsTheLatestValue() throws Throwable {
		Activity chart = chart("i1", ItemChartCurrentDayAutoCopyActivity.class);
		assertEquals("2026-12-10", text(chart, R.id.iv_item_date));
		assertEquals("13.0(万元)", text(chart, R.id.current_value));
	}

	@Test
	public void dailyChartShowsTheLatestValue() throws Throwable {
		Activity chart = chart("i2", ItemChartCurrentDayNotCopyActivity.class);
		assertEquals("2026-12-09", text(chart, R.id.iv_item_date));
		assertEquals("12.0(万元)", text(chart, R.id.current_value));
		assertEquals("53", text(chart, R.id.current_sum_value));
	}

	@Test
	public void aChosenDateRangeShowsThatRangesValues() throws Throwable {
		Activity chart = chart("i2", ItemChartCurrentDayNotCopyActivity.class);
		// Opens the date-range screen for a result; the shadow records the started intent.
		chart.findViewById(R.id.ll_select_date).performClick();
		ShadowActivity.IntentForResult started = shadowOf(chart).getNextStartedActivityForResult();
		ItemChartSelectDateActivity select = Robolectric.buildActivity(ItemChartSelectDateActivity.class, started.intent).setup().get();
		// updateDate takes a zero-based month, so 10 here is the eleventh month, which is why the
		// expected date label shows month 11.
		pick(select, R.id.rl_start_date, 2026, 10, 1);
		pick(select, R.id.rl_end_date, 2026, 10, 5);
		select.findViewById(R.id.tv_submit).performClick();
		// Robolectric does not link the two activities, so the picker's result code and data are
		// delivered to the chart by hand.
		shadowOf(chart).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		idleUntil(() -> "2026-11-05".equals(text(chart, R.id.iv_item_date)));
		// The value shown is the one for the last day of the chosen range, 10.0.
		assertEquals("10.0(万元)", text(chart, R.id.current_value));
	}

	private static void pick(Activity select, int field, int year, int month, int day) {
		select.findViewById(field).performClick();
		// The click must open a DatePickerDialog, since the latest dialog is cast to that type.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the date chosen in the dialog is applied before the next field
		// is picked.
		shadowOf(select.getMainLooper()).idle();
	}

	@Test
	public void lastValueChartShowsTheLatestValue() throws Throwable {
		Activity chart = chart("i3", ItemChartLastActivity.class);
		assertEquals("2026-12-06", text(chart, R.id.iv_item_date));
		assertEquals("9.0(万元)", text(chart, R.id.current_value));
	}

	@Test
	public void subtotalChartShowsTheSumOfItsTerms() throws Throwable {
		Activity chart = chart("i4", ItemChartFormulaSumActivity.class);
		assertEquals("2026-12-10", text(chart, R.id.iv_item_date));
		// The subtotal chart shows its value with no unit suffix, unlike the other chart screens.
		assertEquals("13.0", text(chart, R.id.current_value));
		// The running total for the subtotal item is 151.
		assertEquals("151", text(chart, R.id.current_sum_value));
	}

	@Test
	public void formulaChartShowsTheFormulasValue() throws Throwable {
		Activity chart = chart("i5", ItemChartFormulaCommonActivity.class);
		assertEquals("2026-12-10", text(chart, R.id.iv_item_date));
		assertEquals("13.0(万元)", text(chart, R.id.current_value));
	}
}
