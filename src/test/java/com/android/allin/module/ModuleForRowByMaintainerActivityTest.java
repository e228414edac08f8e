/*
 * Checks the row-maintainer screen against the test server. It stores a maintainer record for row
 * r1 of m4 and accepts friend request f3, then opens the screen from the row menu and waits for a
 * checked entry. It then picks the other friend, confirms, and reads the stored maintainer back
 * once the screen is finishing.
 */
package com.android.allin.module;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;

/**
 * 整行已有维护人（ExcelDetailActivity的行菜单“当前维护人”打开）：好友列表里勾着服务器记下的维护人，另选一人确定即更换。
 * 种子：m4 的行 r1 张三；测试让李四（u2）维护它，并让王五（u3）接受张三的好友请求。
 */
public class ModuleForRowByMaintainerActivityTest extends ServerTest {

	@Test
	public void theCurrentMaintainerIsCheckedAndAnotherReplacesHim() throws Throwable {
		// This stored record is what the screen loads and marks as checked in its friend list.
		server.store.insert("row_maintainers", new JSONObject().fluentPut("module_id", "m4").fluentPut("row_id", "r1").fluentPut("maintainer_id", "u2"));
		// Accepting friend request f3 puts a second friend in the list, so there is someone to
		// choose besides the current maintainer.
		server.store.find("friends", "id", "f3").put("accepted", true);
		ModuleForRowByMaintainerActivity current = ModuleForRowByAddActivityTest.openFromRowMenu(ModuleForRowByMaintainerActivity.class);
		ListView list = current.findViewById(R.id.listview);
		idleUntil(() -> list.getCheckedItemPosition() >= 0);
		assertEquals("李四", list.getAdapter().getItem(list.getCheckedItemPosition()));

		// The list order is not fixed by the test, so the other friend's index is taken from the
		// first item: 0 if that item is the wanted name, otherwise 1. This relies on exactly two
		// friends being listed.
		int wangwu = list.getAdapter().getItem(0).equals("王五") ? 0 : 1;
		list.performItemClick(list.getAdapter().getView(wangwu, null, list), wangwu, wangwu);
		current.findViewById(R.id.tv_function).performClick();
		// The store is read only after the screen starts finishing, which follows the confirm tap.
		idleUntil(current::isFinishing);
		assertEquals("u3", server.store.find("row_maintainers", "row_id", "r1").getString("maintainer_id"));
	}
}
