/*
 * Drives the completion-rate screen end to end. A user first enters values through the skin-1
 * ranking, then the module's skin is switched to 3, and opening it from the data centre must start
 * ComleteRateActivity. The activity is built from the captured intent, and rows are read from the
 * adapter with header and footer positions skipped.
 */
package com.android.allin.QiFeng;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.module.RecursionModuleNewActivityTest;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 完成率（数据中心里皮肤3的表格模块打开）：每行一名，按值从高到低，显示行名、列名和单位、格里的值，小计行不列出。
 * 种子：m4 销量排行，行 张三 37、李四 26、王五 26，列 销量（台）；王五在排行（皮肤1）里录入20和2.5后，测试把皮肤设为3。
 */
public class ComleteRateActivityTest extends ServerTest {

	@Test
	public void eachRowShowsItsValueAndTheSubtotalIsLeftOut() throws Throwable {
		TiHeActivityTest.wangWuEnters();
		// The skin is switched after the entries, so wangWuEnters still opens the plain ranking
		// screen.
		server.store.find("modules", "id", "m4").put("skin", 3);
		Intent next = RecursionModuleNewActivityTest.openFromDataCentre("销量排行");
		assertEquals(ComleteRateActivity.class.getName(), next.getComponent().getClassName());
		ComleteRateActivity rates = Robolectric.buildActivity(ComleteRateActivity.class, next).setup().get();
		ListView list = rates.findViewById(R.id.complete_rate_listview);
		// Waits for at least one real row, because the adapter count includes the header and
		// footer views.
		idleUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		ListAdapter rows = list.getAdapter();
		// Three person rows; the subtotal row is not among them.
		assertEquals(3, rows.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		View first = rows.getView(list.getHeaderViewsCount(), null, list);
		assertEquals("王五", text(first, R.id.rate_country_data));
		// The seeded 26 plus 20 plus 2.5 gives 48.5, the highest value, so this row comes first.
		assertEquals("48.5", text(first, R.id.month_plan_data));
		assertEquals("销量(台)", text(first, R.id.month_plan));
		// The second row is the one with the seeded 37.
		assertEquals("张三", text(rows.getView(list.getHeaderViewsCount() + 1, null, list), R.id.rate_country_data));
	}

	/**
	 * Reads the text of a TextView inside a row. The id must belong to a TextView in that row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
