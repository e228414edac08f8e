package com.android.allin.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.HomeActivityTest;
import com.android.allin.R;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.db.DbHelper;
import com.android.allin.fragment.MainDataCenterFragment;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.net.AppClient;
import com.android.allin.server.ServerTest;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.ChatSocket;

/**
 * 聊天socket上服务器推来的消息，用户在首页（HomeActivity）时：心得提醒加到数据中心标签和指数所在模块的未读数上，
 * 打开指数后清零；群里的通知和别人发来的单聊消息出现在左侧菜单的会话列表里，带未读数，打开会话后清零。种子：i1 上海销售额在 m1 销售数据 / m2 华东销售下。
 */
public class GroupMsgRouterTest extends ServerTest {

	private ActivityController<HomeActivity> homeScreen;
	private HomeActivity home;
	private String peerToken;

	@Before
	public void onHomeAndConnected() throws Throwable {
		peerToken = login("13800000002", "123456").getHncToken();
		login("13800000001", "123456");
		home = (homeScreen = Robolectric.buildActivity(HomeActivity.class).setup()).get();
		AppContext app = AppContext.getInstance();
		NettyManager netty = NettyManager.getNettyManager();
		netty.login(app.getUser_id(), app.getSwitchboardIdentityId(), "test-device", app.getHncToken());
		idleUntil(() -> app.isLogin() == AppContext.LOGIN_STATUS.SUCCESS);
	}

	@After
	public void disconnect() {
		NettyManager.getNettyManager().closeConnection();
	}

	/** 数据中心里名为name的一行上的未读数（不显示时为空串）。 */
	private static String count(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView title = row.findViewById(R.id.item_datacenter_common_name);
			if (title != null && name.equals(title.getText().toString())) {
				TextView count = row.findViewById(R.id.item_datacenter_common_group_count);
				return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void aPushedNoteRaisesTheDataCentreCountsUntilTheItemIsOpened() throws Throwable {
		home.findViewById(R.id.rl_tab_datacenter).performClick();
		ListView list = HomeActivityTest.tab(home, MainDataCenterFragment.class).findViewById(R.id.listview);
		idleUntil(() -> HomeActivityTest.texts(list).contains("销售数据"));
		TextView tab = home.findViewById(R.id.tv_datacenter_count);
		assertEquals(View.GONE, tab.getVisibility());

		JSONObject note = new JSONObject().fluentPut("id", "n99").fluentPut("item_id", "i1").fluentPut("moduleidset", "[\"m1\",\"m2\"]")
				.fluentPut("user_id", "u2").fluentPut("user_name", "李四").fluentPut("content", "上海门店今天排长队")
				.fluentPut("creater_at", System.currentTimeMillis()).fluentPut("count", 1);
		server.chat().sendTo("u1", ChatSocket.GROUP_MSG, GroupMsgPacket.CMD_ITEM_NOTE, 0, note);
		idleUntil(() -> tab.getVisibility() == View.VISIBLE || idleFor(500));
		assertEquals("1", tab.getText().toString());
		assertEquals("1", count(list, "销售数据"));

		Intent intent = new Intent(home, ItemDetailActivity.class).putExtra("item_id", "i1").putExtra("tag", 1);
		Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().pause().stop().destroy();
		((MainDataCenterFragment) home.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof MainDataCenterFragment).findFirst().get()).onRefresh();
		idleUntil(() -> tab.getVisibility() == View.GONE);
		assertEquals("", count(list, "销售数据"));
	}

	@Test
	public void aSingleChatMessageShowsInTheMenuWithItsUnreadCountUntilTheRoomIsOpened() throws Throwable {
		String lisi = peerToken;
		for (String text : new String[] {"在吗", "明天开会"}) {
			Map<String, Object> m = new HashMap<>();
			m.put("method", "chat.GmsgAction.addGmsg");
			m.put("HncToken", lisi);
			m.put("content", text);
			m.put("identification", "id-" + text);
			m.put("mine", 1);
			m.put("style", 1);
			m.put("toid", "u1");
			assertTrue(AppClient.postResultPacket(m).getStatus());
		}
		ListView talks = home.findViewById(R.id.lv_newtalk);
		idleUntil(() -> talks.getAdapter().getCount() > 0 && HomeActivityTest.texts(talks.getAdapter().getView(0, null, talks)).contains("李四说:明天开会"));
		List<String> row = HomeActivityTest.texts(talks.getAdapter().getView(0, null, talks));
		assertEquals(1, talks.getAdapter().getCount());
		assertTrue(row.toString(), row.contains("李四") && row.contains("2"));
		assertEquals("2", ((TextView) home.findViewById(R.id.tv_contact_count)).getText().toString());

		// 点开这个会话读过，回到首页：这一行和通讯录标签都不再有未读数
		talks.performItemClick(null, 0, 0);
		Robolectric.buildActivity(SingleChatActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		homeScreen.pause().resume();
		assertEquals(View.GONE, talks.getAdapter().getView(0, null, talks).findViewById(R.id.red_count).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.tv_contact_count).getVisibility());
	}

	/** 服务器的通知（李四改群名）没有identification，也照样出现在会话列表里。 */
	@Test
	public void aGroupNoticeShowsInTheMenu() throws Throwable {
		Map<String, Object> m = new HashMap<>();
		m.put("method", "chat.GroupInfoAction.update");
		m.put("HncToken", peerToken);
		m.put("groupid", "g1");
		m.put("name", "销售讨论组");
		assertTrue(AppClient.postResultPacket(m).getStatus());
		ListView talks = home.findViewById(R.id.lv_newtalk);
		idleUntil(() -> HomeActivityTest.texts(talks).contains("李四修改群名为“销售讨论组”"));
	}

	/** 李四在群g1里说话，服务器推来16（一条群消息）：这条消息记进本地的消息列表（unreadmsg），不丢。 */
	@Test
	public void aPushedGroupMessageIsKeptInTheMessageList() throws Throwable {
		JSONObject msg = new JSONObject().fluentPut("id", "gm99").fluentPut("userId", "u2").fluentPut("sourceId", "g1").fluentPut("sourceType", 3)
				.fluentPut("shareid", "g1").fluentPut("content", "本周汇总").fluentPut("msgType", "1").fluentPut("identification", "id-gm99")
				.fluentPut("fromUser", "{\"user_id\":\"u2\",\"name\":\"李四\"}").fluentPut("created_at", System.currentTimeMillis());
		server.chat().sendTo("u1", ChatSocket.GROUP_MSG, GroupMsgPacket.NOTIFY_MSG_ADD, 0, msg);
		idleUntil(() -> {
			try (Cursor c = DbHelper.getDb(home).rawQuery("select content from unreadmsg where shareid = ?", new String[] {"g1"})) {
				return c.moveToFirst() && "李四:本周汇总".equals(c.getString(0));
			}
		});
	}

	/** 让主线程的时钟走过一段时间（处理延时的消息），总返回false。 */
	private static boolean idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return false;
	}
}
