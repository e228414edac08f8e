/*
 * Logs in as u2 and opens the search screen directly with an empty data centre list. It taps the
 * shared-data entry and builds the XiaoJiActivity that tap starts. A search for part of a name
 * must give exactly one row showing the item's name and value. Tapping that row must start the
 * item detail screen for i1.
 */
package com.android.allin.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.allin.HomeActivityTest;
import com.android.allin.R;
import com.android.allin.bean.ModuleItemBean;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 小计共享（数据中心的搜索界面SearchActivity里“小计”一栏打开）：按名称搜别人共享给我的指数，点一条打开它的详情。
 * 种子：共享 s1 是张三（u1）共享的 i1 上海销售额，李四（u2）是它的成员。
 */
public class XiaoJiActivityTest extends ServerTest {

	@Test
	public void searchingSharedDataListsItAndOpensTheItem() throws Throwable {
		login("13800000002", "123456");
		// An empty dataCenterList is enough here, since only the search screen's shared-data entry
		// is used.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("dataCenterList", new ArrayList<ModuleItemBean>());
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
		search.findViewById(R.id.rl_xiaoji).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(XiaoJiActivity.class.getName(), next.getComponent().getClassName());
		XiaoJiActivity xiaoji = Robolectric.buildActivity(XiaoJiActivity.class, next).setup().get();
		((EditText) xiaoji.findViewById(R.id.et_search_text)).setText("上海");
		// This search runs on the button tap and its results arrive asynchronously, hence the wait
		// below.
		xiaoji.findViewById(R.id.tv_search).performClick();
		ListView list = xiaoji.findViewById(R.id.listview);
		idleUntil(() -> list.getAdapter().getCount() > 0);
		List<String> shown = HomeActivityTest.texts(list);
		// One row is expected: the seed's single share matching the search text.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(shown.toString(), shown.contains("上海销售额"));
		// The value is checked as text shown in the same row as the name; the list text goes in
		// the failure message.
		assertTrue(shown.toString(), shown.contains("396"));

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent detail = shadowOf(xiaoji).getNextStartedActivity();
		assertEquals(ItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("i1", detail.getStringExtra("item_id"));
	}
}
