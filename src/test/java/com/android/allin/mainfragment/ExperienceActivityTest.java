package com.android.allin.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.HomeActivityTest;
import com.android.allin.R;
import com.android.allin.db.DbHelper;
import com.android.allin.fragment.MainDataCenterFragment;
import com.android.allin.net.AppClient;
import com.android.allin.netty.NettyManager;
import com.android.allin.server.ServerTest;
import com.android.allin.utils.UrlListV2;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 心得列表：李四写了心得，服务器推来后，在数据中心点模块的头像打开ExperienceActivity，列出模块下有新心得的指数（名称、原创人、谁写的、几条）；
 * 点“更多”看指数的路径；一键关闭后服务器记下不再提醒。种子：i1 上海销售额在 m1 销售数据 / m2 华东销售下。
 */
public class ExperienceActivityTest extends ServerTest {

	@After
	public void disconnect() {
		NettyManager.getNettyManager().closeConnection();
	}

	/** 李四给i1写了心得后，张三在数据中心点“销售数据”的头像打开的心得列表。 */
	private static ExperienceActivity openedFromTheDataCentre() throws Throwable {
		String lisi = login("13800000002", "123456").getHncToken();
		login("13800000001", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppContext app = AppContext.getInstance();
		NettyManager netty = NettyManager.getNettyManager();
		netty.login(app.getUser_id(), app.getSwitchboardIdentityId(), "test-device", app.getHncToken());
		idleUntil(() -> app.isLogin() == AppContext.LOGIN_STATUS.SUCCESS);
		home.findViewById(R.id.rl_tab_datacenter).performClick();
		ListView list = HomeActivityTest.tab(home, MainDataCenterFragment.class).findViewById(R.id.listview);
		idleUntil(() -> HomeActivityTest.texts(list).contains("销售数据"));

		Map<String, Object> note = new HashMap<>();
		note.put("method", UrlListV2.ItemNoteUpLoad_list);
		note.put("HncToken", lisi);
		note.put("item_id", "i1");
		note.put("content", "上海门店今天排长队");
		assertTrue(AppClient.postResultPacket(note).getStatus());
		TextView tab = home.findViewById(R.id.tv_datacenter_count);
		// 未读数是延时刷新的：让主线程的时钟往前走
		idleUntil(() -> tab.getVisibility() == View.VISIBLE || idleFor(500));

		row(list, "销售数据").findViewById(R.id.item_datacenter_common_group_rl).performClick();
		Intent intent = LockSmsActivityTest.started(ExperienceActivity.class);
		return Robolectric.buildActivity(ExperienceActivity.class, intent).setup().get();
	}

	private static boolean idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return false;
	}

	/** 列表里显示文字text的一行。 */
	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (HomeActivityTest.texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError(text);
	}

	@Test
	public void listsTheModulesNewNotesAndOpensAnItemsPath() throws Throwable {
		ExperienceActivity experience = openedFromTheDataCentre();
		ListView list = experience.findViewById(R.id.lv_listview);
		View row = row(list, "李四");
		assertEquals("1", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
		assertEquals("上海销售额", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("原创人•张三", ((TextView) row.findViewById(R.id.tv_yuanchuan)).getText().toString());

		row.findViewById(R.id.iv_more).performClick();
		Intent route = LockSmsActivityTest.started(ItemRouteActivity.class);
		assertEquals("i1", route.getStringExtra("item_id"));
	}

	/** 本机数据库里指数item_id的提醒是否屏蔽。 */
	private static int shield(String item_id) {
		Cursor c = DbHelper.getDb(RuntimeEnvironment.getApplication()).rawQuery("select shield from itemremind where item_id = ?", new String[] {item_id});
		c.moveToFirst();
		int shield = c.getInt(0);
		c.close();
		return shield;
	}

	@Test
	public void closingAllStopsTheRemindersOnTheServer() throws Throwable {
		ExperienceActivity experience = openedFromTheDataCentre();
		// 另一个模块下的指数i7也有提醒
		ContentValues other = new ContentValues();
		other.put("login", "u1");
		other.put("switchboard_identity_id", AppContext.getInstance().getSwitchboardIdentityId());
		other.put("item_id", "i7");
		other.put("shield", 0);
		DbHelper.getDb(experience).insert("itemremind", null, other);
		experience.findViewById(R.id.tv_close).performClick();
		assertEquals(View.VISIBLE, experience.findViewById(R.id.rl_closeall).getVisibility());
		experience.findViewById(R.id.iv_closeall).performClick();
		idleUntil(() -> !server.store.where("item_shields", "item_id", "i1").isEmpty());
		assertEquals("u1", server.store.where("item_shields", "item_id", "i1").get(0).getString("user_id"));
		assertTrue(HomeActivityTest.texts(experience.findViewById(R.id.lv_listview)).contains("李四"));
		idleUntil(() -> shield("i1") == 1);
		assertEquals(0, shield("i7"));
	}
}
