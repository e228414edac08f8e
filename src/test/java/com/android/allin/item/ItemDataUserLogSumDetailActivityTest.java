/*
 * Adds a second entry by another user on the seeded day, opens the sum detail screen for that day
 * through the shared openDay helper, and checks that both entries appear in insertion order.
 */
package com.android.allin.item;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;

/**
 * 一天累计的明细（指数历史记录里点合并的一天打开；非自动复制的指数，如类型8）：列出那天的每一次录入。
 * 种子：i2 杭州销售额（类型8）2026-12-09 李四录了 12；测试让张三再录 3（备注 晚班）。
 */
public class ItemDataUserLogSumDetailActivityTest extends ServerTest {

	@Test
	public void aMergedDayListsEachEntryOfTheSum() throws Throwable {
		// The row follows the server store's item_values layout; user u1 and a remark make the
		// second entry's message carry a name and a remark.
		server.store.insert("item_values", new JSONObject().fluentPut("item_id", "i2").fluentPut("item_date", "2026-12-09").fluentPut("value", 3)
				.fluentPut("user_id", "u1").fluentPut("remark", "晚班").fluentPut("created_at", "2026-12-09 20:00:00"));
		login("13800000001", "123456");
		ItemDataUserLogSumDetailActivity detail = ItemDataUserLogDetailActivityTest.openDay("i2", "2026-12-09", ItemDataUserLogSumDetailActivity.class);
		ListView list = detail.findViewById(R.id.listview);
		// Waits until exactly two data rows show, one seeded and one inserted.
		idleUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
		// The seeded entry has no remark, so its message is only the name with no "：" part.
		assertEquals("12 李四", ItemDataUserLogDetailActivityTest.entry(detail, 0));
		assertEquals("3 张三：晚班", ItemDataUserLogDetailActivityTest.entry(detail, 1));
	}
}
