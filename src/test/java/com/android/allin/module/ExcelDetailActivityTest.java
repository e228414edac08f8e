/*
 * Checks the table module screen in two situations. The first test polls by laying the
 * fixed-header table out at 1080x1920 and collecting every TextView's text, until the row names
 * and cell values appear. The second logs in under a personal identity and replaces the
 * application with a fresh AppContext on the same app directory. It checks that clicking a row
 * header still shows the row menu.
 */
package com.android.allin.module;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.HomeActivityTest;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** 表格模块（像数据中心MainDataCenterFragment打开表格类模块一样打开）显示行名、列名和各格里指数的值。种子：m4 销量排行，行 张三/李四/王五，列 销量（台）。 */
public class ExcelDetailActivityTest extends ServerTest {

	/**
	 * Depth-first walk that appends each TextView's text in child order. Views that are neither
	 * TextViews nor ViewGroups add nothing.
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
		// Cells are only read after measure and layout, so each poll lays the table out again.
		// shown is cleared first so texts from earlier polls do not pile up.
		idleUntil(() -> {
			table.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
			table.layout(0, 0, 1080, 1920);
			shown.clear();
			texts(table, shown);
			return shown.contains("王五");
		});
		assertTrue(shown.toString(), shown.contains("张三"));
		// 37 and 26 are cell values that must appear among the shown texts.
		assertTrue(shown.toString(), shown.contains("37"));
		assertTrue(shown.toString(), shown.contains("26"));
	}

	/** 个人身份登录过、进程被系统杀掉后回到表格（新的AppContext只有登录时存下的配置）：点行名仍弹出行菜单，不说“只有个人身份下才支持”。 */
	@Test
	public void afterAProcessRestartThePersonalOwnerStillGetsTheRowMenu() throws Throwable {
		// The third argument logs in under identity p1, the personal identity mentioned in the
		// comment above.
		login("13800000001", "123456", "p1");
		// 进程重启：新的AppContext接上同一个应用目录，内存里没有登录信息
		AppContext restarted = new AppContext();
		// Calls Application.attach through reflection so the new AppContext shares the old base
		// context and its stored files. Nothing is carried over in memory.
		ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach",
				ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		// From here on, RuntimeEnvironment.getApplication returns the restarted instance, so the
		// activities built next use it.
		RuntimeEnvironment.setApplicationSupplier(() -> restarted);
		restarted.onCreate();
		ExcelDetailActivity excel = ModuleForRowActivityTest.openTable();
		ModuleForRowActivityTest.clickRow(excel, "张三");
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The row menu is recognized by its jiugongge entry. On failure the message lists the
		// popup's texts.
		assertNotNull(HomeActivityTest.texts(menu).toString(), menu.findViewById(R.id.jiugongge));
	}
}
