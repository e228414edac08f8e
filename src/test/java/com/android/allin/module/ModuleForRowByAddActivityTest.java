/*
 * Covers setting a maintainer for a whole table row. The shared helper logs in as personal
 * identity p1, opens table m4 and clicks row header 张三. It then clicks the row menu's maintainer
 * entry and builds the screen that entry started for a result. The test picks the only accepted
 * friend and confirms. It checks the row_maintainers record, the item's maintainer array and the
 * RESULT_OK result.
 */
package com.android.allin.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * 设置表格整行的维护人（ExcelDetailActivity的行菜单“设置整行数据维护人”打开）：从已接受的好友里选一人，服务器记下该行的维护人，
 * 该行的指数也由他维护。种子：m4 销量排行的行 r1 张三（指数 i6），张三（u1）已接受的好友只有李四（u2）。
 */
public class ModuleForRowByAddActivityTest extends ServerTest {

	/** 在表格里点行头“张三”，点行菜单的维护人一项，打开它请求的界面。 */
	static <T extends Activity> T openFromRowMenu(Class<T> screen) throws Throwable {
		// The helper logs in on every call, so callers do not need to log in first.
		login("13800000001", "123456", "p1");
		ExcelDetailActivity excel = ModuleForRowActivityTest.openTable();
		ModuleForRowActivityTest.clickRow(excel, "张三");
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.findViewById(R.id.data_maintainer).performClick();
		ShadowActivity.IntentForResult next = shadowOf(excel).getNextStartedActivityForResult();
		// Fails early if the menu entry started a screen other than the one the caller expected.
		assertEquals(screen.getName(), next.intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next.intent).setup().get();
	}

	@Test
	public void theChosenFriendIsStoredAsTheRowsMaintainer() throws Throwable {
		ModuleForRowByAddActivity add = openFromRowMenu(ModuleForRowByAddActivity.class);
		ListView list = add.findViewById(R.id.listview);
		// 李四 is u1's only accepted friend, so exactly one candidate is expected.
		idleUntil(() -> list.getAdapter().getCount() == 1);
		// Adapter items are plain names, so getItem(0) equals the string 李四.
		assertEquals("李四", list.getAdapter().getItem(0));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		add.findViewById(R.id.tv_function).performClick();
		// Saving is asynchronous; the activity finishing means the server has stored the
		// maintainer.
		idleUntil(add::isFinishing);
		JSONObject row = server.store.find("row_maintainers", "row_id", "r1");
		assertEquals("m4", row.getString("module_id"));
		assertEquals("u2", row.getString("maintainer_id"));
		// Item i6 sits on row r1, so its maintainer array must now contain u2 as well.
		assertTrue(server.store.find("items", "id", "i6").getJSONArray("maintainer").contains("u2"));
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
	}
}
