package com.android.allin.module;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 表格模块（像数据中心MainDataCenterFragment打开表格类模块一样打开）显示行名、列名和各格里指数的值。种子：m4 销量排行，行 张三/李四/王五，列 销量（台）。 */
public class ExcelDetailActivityTest extends ServerTest {

	/**
	 * Depth-first over the whole tree; only TextView texts are collected.
	 */
	private static void texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void theTableShowsTheItemsValuesByRowAndColumn() throws Throwable {
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcelDetailActivity.class).putExtra("moduleid", "m4").putExtra("title", "销量排行");
		ExcelDetailActivity excel = Robolectric.buildActivity(ExcelDetailActivity.class, intent).setup().get();
		View table = excel.findViewById(R.id.mTableFixHeaders);
		List<String> shown = new ArrayList<>();
		idleUntil(() -> {
			// Cells appear only after layout, so measure and lay out at a fixed 1080x1920 on every
			// poll.
			table.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			table.layout(0, 0, 1080, 1920);
			// Cleared so each pass holds only the current layout's texts.
			shown.clear();
			texts(table, shown);
			return shown.contains("王五");
		});
		assertTrue(shown.toString(), shown.contains("张三"));
		// 37 is row r1's value for item i6; 26 is another row's value.
		assertTrue(shown.toString(), shown.contains("37"));
		assertTrue(shown.toString(), shown.contains("26"));
	}
}
