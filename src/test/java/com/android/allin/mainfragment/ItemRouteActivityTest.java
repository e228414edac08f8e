/*
 * Opens ItemRouteActivity for item i1 and reads its first row. That row shows the originator
 * followed by each level from the top module down to the item. Clicking a level's tv_lujing opens
 * the matching screen: a list module opens CommonModuleActivity with its id and name, and the item
 * level opens ItemDetailActivity.
 */
package com.android.allin.mainfragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.allin.HomeActivityTest;
import com.android.allin.R;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.module.CommonModuleActivity;
import com.android.allin.server.ServerTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 指数的路径：像心得列表的“更多”一样打开（item_id），显示原创人和从顶层模块到指数的各级；点一级打开那一级的界面。
 * 种子：i1 上海销售额在 m1 销售数据（自定义模板）/ m2 华东销售（列表）下，原创人张三。
 */
public class ItemRouteActivityTest extends ServerTest {

	@Test
	public void showsThePathAndOpensEachStep() throws Throwable {
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemRouteActivity.class).putExtra("item_id", "i1");
		ItemRouteActivity route = Robolectric.buildActivity(ItemRouteActivity.class, intent).setup().get();
		ListView list = route.findViewById(R.id.lv_listview);
		// The route loads asynchronously, so the test waits until the adapter has at least one
		// row.
		idleUntil(() -> list.getAdapter().getCount() > 0);
		View person = list.getAdapter().getView(0, null, list);
		// Texts come in view order: the originator first, then the module levels, then the item.
		assertEquals(Arrays.asList("张三", "销售数据", "华东销售", "上海销售额"), HomeActivityTest.texts(person));

		ListView steps = person.findViewById(R.id.lv_mylistview);
		// Step 1 is m2 华东销售, a list module, so clicking it should start CommonModuleActivity with
		// moduleid m2.
		steps.getAdapter().getView(1, null, steps).findViewById(R.id.tv_lujing).performClick();
		// Uses the helper from LockSmsActivityTest to get the intent that started
		// CommonModuleActivity.
		Intent module = LockSmsActivityTest.started(CommonModuleActivity.class);
		assertEquals("m2", module.getStringExtra("moduleid"));
		assertEquals("华东销售", module.getStringExtra("name"));

		// Step 2 is the item itself, which opens its detail screen with item_id i1.
		steps.getAdapter().getView(2, null, steps).findViewById(R.id.tv_lujing).performClick();
		assertEquals("i1", LockSmsActivityTest.started(ItemDetailActivity.class).getStringExtra("item_id"));
	}
}
