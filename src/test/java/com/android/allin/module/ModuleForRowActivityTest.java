/*
 * Covers row-based modules in two ways. The first test opens m5 from the data centre and clicks
 * the item 门店客流. The second opens the table m4, clicks row header 张三 and opens the nine-grid
 * preview from the row menu. The static shown, find, openTable and clickRow helpers lay views out
 * at a fixed size and locate text. They are shared with ExcelDetailActivityTest and
 * ModuleForRowByAddActivityTest.
 */
package com.android.allin.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
 * 按行展示的模块：从数据中心打开（种子 m5 门店：文本项 i9 门店说明、指数 i10 门店客流），
 * 和表格里一行的九宫格预览（ExcelDetailActivity的行菜单打开；m4 销量排行的行 r1 张三只有指数 i6 张三销量 37台）。
 */
public class ModuleForRowActivityTest extends ServerTest {

	/** 把界面排版到1080x1920后显示的文字。 */
	public static List<String> shown(Activity a) {
		// android.R.id.content is the root that holds the activity's own layout.
		View root = a.findViewById(android.R.id.content);
		// Lays the views out at 1080x1920 before reading them, so children that appear only after
		// layout are included.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		return HomeActivityTest.texts(root);
	}

	/** 界面上文字为text的视图（排版后）。 */
	public static View find(View v, String text) {
		// Returns the first view, depth-first in child order, whose text equals text exactly. It
		// returns null if there is none.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// The instanceof test in the loop condition keeps plain views from being cast to
		// ViewGroup.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aRowModuleFromTheDataCentreShowsItsTextAndItems() throws Throwable {
		// Logs in under identity c1, unlike the row-preview test, which uses p1.
		login("13800000001", "123456", "c1");
		Intent next = RecursionModuleNewActivityTest.openFromDataCentre("门店");
		assertEquals(ModuleForRowActivity.class.getName(), next.getComponent().getClassName());
		ModuleForRowActivity module = Robolectric.buildActivity(ModuleForRowActivity.class, next).setup().get();
		idleUntil(() -> shown(module).contains("门店客流"));
		List<String> texts = shown(module);
		assertTrue(texts.toString(), texts.contains("门店"));
		// The text item is shown as name, colon, then its content.
		assertTrue(texts.toString(), texts.contains("门店说明:营业时间 9:00-21:00"));
		assertTrue(texts.toString(), texts.contains("1980人"));

		View item = find(module.findViewById(R.id.recyclerView), "门店客流");
		// The matched TextView may not be clickable itself. This walks up to the nearest ancestor
		// with a click listener and assumes such an ancestor exists.
		while (!item.hasOnClickListeners()) {
			item = (View) item.getParent();
		}
		item.performClick();
		Intent detail = shadowOf(module).getNextStartedActivity();
		assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("i10", detail.getStringExtra("item_id"));
	}

	@Test
	public void theRowPreviewFromTheTableShowsOnlyThatRowsItems() throws Throwable {
		login("13800000001", "123456", "p1");
		// Gives row r1 the maintainer u2 before the table opens. The preview below is then
		// expected to hide its sharing menu.
		server.store.insert("row_maintainers", new com.alibaba.fastjson.JSONObject().fluentPut("module_id", "m4").fluentPut("row_id", "r1").fluentPut("maintainer_id", "u2"));
		ExcelDetailActivity excel = openTable();
		clickRow(excel, "张三");
		// The row click shows a popup. The latest popup of the application holds the row menu.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.jiugongge).performClick();
		Intent next = shadowOf(excel).getNextStartedActivity();
		assertEquals(ModuleForRowPreviewActivity.class.getName(), next.getComponent().getClassName());
		ModuleForRowPreviewActivity preview = Robolectric.buildActivity(ModuleForRowPreviewActivity.class, next).setup().get();
		idleUntil(() -> shown(preview).contains("张三销量"));
		List<String> texts = shown(preview);
		assertTrue(texts.toString(), texts.contains("37台"));
		// Only row r1's items may be shown, so the item on 李四's row must be absent.
		assertFalse(texts.toString(), texts.contains("李四销量"));
		assertEquals(View.GONE, preview.findViewById(R.id.iv_sharing_menu).getVisibility());
	}

	/** 像数据中心一样打开表格模块 m4，等表格显示出行名。 */
	public static ExcelDetailActivity openTable() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcelDetailActivity.class).putExtra("moduleid", "m4").putExtra("title", "销量排行");
		ExcelDetailActivity excel = Robolectric.buildActivity(ExcelDetailActivity.class, intent).setup().get();
		// 王五 is the last row header, so once it shows, every row header is present.
		idleUntil(() -> shown(excel).contains("王五"));
		return excel;
	}

	/** 点表格的行头name（行菜单要个人身份和表格的创建人）。 */
	public static void clickRow(ExcelDetailActivity excel, String name) {
		// Lays the activity out first so the table's cells exist before find searches them.
		shown(excel);
		View cell = find(excel.findViewById(R.id.mTableFixHeaders), name);
		while (!cell.hasOnClickListeners()) {
			cell = (View) cell.getParent();
		}
		cell.performClick();
	}
}
