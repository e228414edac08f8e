/*
 * Opens the list module m2 with the extras the data centre passes, then waits for its items to
 * load. It checks the title, the item names, the originator label, and the value and last date
 * shown on the 杭州销售额 row. Clicking that row must start ItemDetailActivity for i2.
 */
package com.android.allin.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.allin.HomeActivityTest;
import com.android.allin.R;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.server.ServerTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 列表模块：像数据中心一样打开（name、value、moduleid），标题是服务器给的模块名，列出模块下的指数和当前值、最后的日期；点一行打开指数详情。
 * 种子：m2 华东销售下 i1..i5，i2 杭州销售额累计 165万元，最后一笔在 2026-12-09。
 */
public class CommonModuleActivityTest extends ServerTest {

	@Test
	public void listsTheModulesItemsAndOpensOne() throws Throwable {
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonModuleActivity.class)
				.putExtra("name", "华东销售").putExtra("value", "").putExtra("moduleid", "m2");
		CommonModuleActivity module = Robolectric.buildActivity(CommonModuleActivity.class, intent).setup().get();
		ListView list = module.findViewById(R.id.listview);
		// Items load asynchronously; 上海销售额 appearing means the list is filled.
		idleUntil(() -> HomeActivityTest.texts(list).contains("上海销售额"));
		List<String> texts = HomeActivityTest.texts(list);
		assertTrue(texts.toString(), texts.containsAll(List.of("杭州销售额", "上海成本", "华东销售合计", "上海毛利")));
		assertEquals("华东销售", ((TextView) module.findViewById(R.id.tv_text)).getText().toString());
		// The label "原创" must appear somewhere in the list rows.
		assertTrue(texts.toString(), texts.contains("原创"));

		// Scans every row because the test does not assume which position 杭州销售额 takes.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (HomeActivityTest.texts(row).contains("杭州销售额")) {
				// The accumulated 165 is expected as "165.00", two decimals, together with the
				// date of its last entry.
				assertTrue(HomeActivityTest.texts(row).toString(), HomeActivityTest.texts(row).containsAll(List.of("165.00", "2026-12-09")));
				// Drains intents that were already started, so the next one read can only come
				// from the click below.
				for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				}
				// The shadow's performItemClick(i) clicks by position using the list's own child
				// view.
				shadowOf(list).performItemClick(i);
				Intent item = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				assertEquals(ItemDetailActivity.class.getName(), item.getComponent().getClassName());
				assertEquals("i2", item.getStringExtra("item_id"));
				return;
			}
		}
		// Reached only if no row showed 杭州销售额.
		throw new AssertionError("杭州销售额");
	}
}
