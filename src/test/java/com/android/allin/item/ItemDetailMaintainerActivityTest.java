/*
 * Gives item i1 four maintainers, opens its base-info popup from the detail screen, and checks
 * that the short list shows three names and a link. Clicking that link must start the maintainer
 * screen, which lists all four names. The extra user and the maintainer list are written into the
 * server store before login, so the screens load them.
 */
package com.android.allin.item;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 指数的全部维护人（指数详情的基本信息里，维护人多于三个时点“等 >”打开）。
 * 种子：i1 上海销售额；测试让张三、李四、王五和赵六（u4）四人维护它。
 */
public class ItemDetailMaintainerActivityTest extends ServerTest {

	@Test
	public void moreThanThreeMaintainersOpenTheFullList() throws Throwable {
		// Adds the fourth user, u4, so the maintainer list has a name for that id.
		server.store.insert("users", new JSONObject().fluentPut("id", "u4").fluentPut("name", "赵六"));
		// Replaces i1's maintainers with four ids; the order u1 to u4 sets the order of names
		// shown.
		server.store.find("items", "id", "i1").put("maintainer", new JSONArray().fluentAdd("u1").fluentAdd("u2").fluentAdd("u3").fluentAdd("u4"));
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("item_id", "i1").putExtra("tag", 1);
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
		TextView title = detail.findViewById(R.id.tv_item_detail_title);
		idleUntil(() -> !"指数详情".equals(title.getText().toString()));
		detail.findViewById(R.id.ll_item_base_info).performClick();
		// The base info opens in a PopupWindow, so its content is read from the latest popup.
		View info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		TextView maintainers = info.findViewById(R.id.item_base_info_maintenance);
		// With four maintainers only the first three are joined by 、 and followed by the 等 > link
		// text; the trailing space is part of the text.
		assertEquals("张三、李四、王五等 > ", maintainers.getText().toString());
		maintainers.performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(ItemDetailMaintainerActivity.class.getName(), next.getComponent().getClassName());
		ItemDetailMaintainerActivity all = Robolectric.buildActivity(ItemDetailMaintainerActivity.class, next).setup().get();
		// The full screen joins all four names with 、 and ends with 。.
		assertEquals("张三、李四、王五、赵六。", ((TextView) all.findViewById(R.id.item_detail_maintainer)).getText().toString());
	}
}
