/*
 * Checks that SynckeyService, started by HomeActivity, pulls messages and note reminders kept on
 * the server into the local database. startOnHome sets an active WiFi network and builds the home
 * screen. It then finds SynckeyService among the started services and runs it. The tests poll the
 * local chat list and the reminder tables. One test points openapiUrlHost at a second
 * StandInServer whose sync method gives an unreadable answer, and counts the passes the service
 * makes.
 */
package com.android.allin.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.db.DbDao;
import com.android.allin.db.ItemRemindDao;
import com.android.allin.server.ServerTest;
import com.android.allin.utils.UrlList;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.Answer;
import server.StandInServer;

/**
 * 离线消息同步：主界面启动的SynckeyService把服务器上留着的消息（种子：李四在g1里的群消息、李四给张三的单聊、张三建群的通知）存进本机的会话列表，
 * 别人在张三共享的指数上写的心得、评论、点赞存进心得提醒。
 */
public class SynckeyServiceTest extends ServerTest {

	/**
	 * Destroyed after each test so its work does not carry into the next test.
	 */
	private ServiceController<SynckeyService> service;

	@After
	public void stop() {
		if (service != null) {
			service.destroy();
		}
	}

	@Test
	public void messagesKeptOnTheServerReachTheChatList() throws Throwable {
		login("13800000001", "123456");
		startOnHome();
		AppContext app = AppContext.getInstance();
		// g1 is the group room and u1@u2 the single-chat room between u1 and u2.
		idleUntil(() -> has(app, "g1", "u2", "本月销售额已录入") && has(app, "u1@u2", "u2", "明天开会"));
		// 李四的心得n1、评论nc2，王五的点赞np2：i1的三条提醒，带指数名
		idleUntil(() -> ItemRemindDao.countItemNotesCommentPariseForSingle("u1", "i1", app) == 3);
		assertEquals("上海销售额", ItemRemindDao.listItemRemindCount(app, "m2").get(0).getItem_name());
	}

	/** 服务器的通知没有identification（种子msg1），也照样存下。 */
	@Test
	public void aNoticeWithoutIdentificationIsKept() throws Throwable {
		login("13800000002", "123456");
		startOnHome();
		AppContext app = AppContext.getInstance();
		idleUntil(() -> has(app, "g1", "u1", "张三邀请李四、王五加入了群聊"));
	}

	/** 读不懂答复的一轮之后，也等一个间隔（NettyService.intervalTime）才取下一轮。 */
	@Test
	public void aFailedPassWaitsBeforeTheNext() throws Throwable {
		AtomicInteger passes = new AtomicInteger();
		// The second server shares the main store, so only the sync method behaves differently.
		StandInServer failing = new StandInServer(server.store).start(0, 0);
		failing.onMethod(SynckeyService.METHOD, r -> {
			passes.incrementAndGet();
			return Answer.ok("坏");
		});
		login("13800000001", "123456");
		// Switched after login, so the login itself still goes to the working server.
		UrlList.openapiUrlHost = failing.url();
		try {
			startOnHome();
			idleUntil(() -> passes.get() > 0);
			// One more second with the interval at its default, which is far longer, leaves room
			// for exactly one pass; a second pass would mean the failure skipped the wait.
			Thread.sleep(1000);
			assertEquals(1, passes.get());
		} finally {
			failing.stop();
		}
	}

	/** 连着WiFi打开主界面，运行它启动的SynckeyService。 */
	private void startOnHome() {
		// Robolectric默认的移动网络没有extraInfo，应用把它算作没有网络
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Robolectric.buildActivity(HomeActivity.class).setup();
		Intent started;
		// Services are recorded in start order, so earlier ones are skipped. If SynckeyService was
		// never started, getNextStartedService returns null and the test fails here.
		do {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!SynckeyService.class.getName().equals(started.getComponent().getClassName()));
		// Runs onCreate, then onStartCommand with no flags and start id 1, as the system would for
		// the first start.
		service = Robolectric.buildService(SynckeyService.class, started).create().startCommand(0, 1);
	}

	/**
	 * True when any local chat-list entry matches the room, sender and text exactly.
	 */
	private static boolean has(AppContext app, String roomid, String fromid, String content) {
		for (SingleMsgEntity e : DbDao.getNewTalkList(app)) {
			if (roomid.equals(e.getRoomid()) && fromid.equals(e.getFromid()) && content.equals(e.getContent())) {
				return true;
			}
		}
		return false;
	}
}
