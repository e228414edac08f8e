/*
 * Checks the per-entry detail list for a day that the history screen shows as one merged row.
 * openDay() does the navigation that both detail tests share: item detail, then history, then the
 * row whose ItemDataUserLog tag has the given date. It asserts which detail activity that click
 * starts. entry() formats one detail row as its value and message, so tests can compare whole
 * strings. openDay does not log in, so the caller must log in first.
 */
package com.android.allin.item;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.ItemDataUserLog;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 一天录了几次的明细（指数历史记录里点合并的一天打开；自动复制的指数类型7）：列出那天的每一次录入，录入人和备注。
 * 种子：i1 上海销售额（类型7）2026-11-29 录了两次，李四（u2）补录 5。
 */
public class ItemDataUserLogDetailActivityTest extends ServerTest {

	/** 像用户一样从指数详情进历史记录，点日期为day的那一行，打开它请求的明细界面。 */
	static <T extends Activity> T openDay(String itemId, String day, Class<T> screen) throws Throwable {
		// No login happens here; a test that calls this must be logged in already, as both callers
		// are.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("item_id", itemId).putExtra("tag", 1);
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
		TextView title = detail.findViewById(R.id.tv_item_detail_title);
		idleUntil(() -> !"指数详情".equals(title.getText().toString()));
		detail.findViewById(R.id.ll_data).performClick();
		// The history screen is built straight from the intent that the data-bar click started,
		// without asserting its class.
		ItemDataUserLogActivity log = Robolectric.buildActivity(ItemDataUserLogActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView list = log.findViewById(R.id.listview);
		// Waits for more rows than headers plus one, so there are day rows to scan.
		idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
		ListAdapter rows = list.getAdapter();
		// Scanning starts after the header views, because getView on the raw adapter counts
		// headers as positions.
		for (int i = list.getHeaderViewsCount(); i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			TextView msg = row.findViewById(R.id.tv_msg);
			// Rows are matched by the ItemDataUserLog stored as the message view's tag, not by
			// visible text; rows without that tag, such as month rows, are skipped.
			if (msg != null && msg.getTag() instanceof ItemDataUserLog && day.equals(((ItemDataUserLog) msg.getTag()).getDate())) {
				// The position doubles as the id because the click handler is reached through the
				// list's own position.
				list.performItemClick(row, i, i);
				Intent next = shadowOf(log).getNextStartedActivity();
				assertEquals(screen.getName(), next.getComponent().getClassName());
				return Robolectric.buildActivity(screen, next).setup().get();
			}
		}
		// Ends the test with the missing date as the message when no row matches.
		throw new AssertionError(day);
	}

	/** 明细列表第i行的值和说明。 */
	static String entry(Activity detail, int i) {
		ListView list = detail.findViewById(R.id.listview);
		// The index is counted from the first data row, so header views are skipped.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
		// The result is value, a space, then the message; for example, value 5 and message 李四：补录
		// give "5 李四：补录".
		return ((TextView) row.findViewById(R.id.tv_ricount)).getText() + " " + ((TextView) row.findViewById(R.id.tv_msg)).getText();
	}

	@Test
	public void aMergedDayListsEachEntryWithWhoMadeIt() throws Throwable {
		login("13800000001", "123456");
		ItemDataUserLogDetailActivity detail = openDay("i1", "2026-11-29", ItemDataUserLogDetailActivity.class);
		ListView list = detail.findViewById(R.id.listview);
		// Counts only data rows; headers and footers are subtracted.
		idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		assertEquals("5 李四：补录", entry(detail, 1));
		// For this auto-copy item the ll_detail_dailao section stays hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_detail_dailao).getVisibility());
	}
}
