/*
 * Checks that work saved offline reaches the server once the network returns, and that the chat
 * connection picks up a later login. online(false) removes the active network and redirects
 * openapiUrlHost to an unreachable port, keeping the real host in domain. online(true) installs a
 * WiFi network and restores the host. startResend brings the network back and creates
 * NettyService, whose background threads upload locally stored values and notes. stopResend
 * destroys the service after each test and stops its threads.
 */
package com.android.allin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.db.DbDao;
import com.android.allin.item.ItemInputDataActivity;
import com.android.allin.itemnote.NewNoteActivity;
import com.android.allin.netty.NettyManager;
import com.android.allin.server.ServerTest;
import com.android.allin.utils.UrlList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * 没有网络时录入的数据和写的心得存在本机数据库，网络恢复后由后台服务NettyService（登录后启动）的线程传到服务器。
 * 种子：i1 上海销售额（原创人u1）。
 */
public class NettyServiceTest extends ServerTest {

	/**
	 * Kept statically so the real host survives until the network is turned back on.
	 */
	private static String domain;
	private static ServiceController<NettyService> service;

	/** 断网（没有活动网络，服务器地址连不上）或连上WiFi。 */
	public static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		// The host is saved only if it is not already redirected, so two offline calls in a row
		// cannot overwrite the real host with the unreachable one.
		if (!on && !UrlList.openapiUrlHost.startsWith("http://localhost:1/")) {
			domain = UrlList.openapiUrlHost;
			UrlList.openapiUrlHost = "http://localhost:1/";
		} else if (on && domain != null) {
			UrlList.openapiUrlHost = domain;
		}
	}

	/** 网络已恢复：后台服务开始它的一轮（先重发本机存着的数据）。 */
	public static void startResend() {
		online(true);
		service = Robolectric.buildService(NettyService.class).create();
	}

	@After
	public void stop() throws InterruptedException {
		stopResend();
	}

	/** 停下后台服务。 */
	public static void stopResend() throws InterruptedException {
		if (service == null) {
			return;
		}
		service.destroy();
		service = null;
		// 服务的两个线程在睡眠间隔后才看到destroy，叫醒它们，免得下一个测试的服务重置了destroy后它们还在跑
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Matches the service's nested and anonymous thread classes by name prefix; each is
			// interrupted out of its sleep and joined for up to two seconds.
			if (t.getClass().getName().startsWith(NettyService.class.getName() + "$")) {
				t.interrupt();
				t.join(2000);
			}
		}
	}

	@Test
	public void aValueEnteredOfflineIsUploadedWhenTheNetworkReturns() throws Throwable {
		login("13800000001", "123456");
		online(false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemInputDataActivity.class)
				.putExtra("item_id", "i1").putExtra("titleName", "上海销售额");
		ItemInputDataActivity input = Robolectric.buildActivity(ItemInputDataActivity.class, intent).setup().get();
		((EditText) input.findViewById(R.id.et_value)).setText("512");
		((EditText) input.findViewById(R.id.et_remark)).setText("断网时录入");
		input.findViewById(R.id.tv_save).performClick();
		idleUntil(input::isFinishing);
		assertEquals("数据已离线~~", ShadowToast.getTextOfLatestToast());
		// While offline the value must stay off the server.
		assertNull(server.store.find("item_values", "remark", "断网时录入"));
		AppContext app = AppContext.getInstance();
		// The local queue for this user and identity holds exactly the one value entered.
		assertEquals(1, DbDao.getListInsertData(app, "1", app.getUser_id(), app.getSwitchboardIdentityId()).size());

		startResend();
		idleUntil(() -> server.store.find("item_values", "remark", "断网时录入") != null);
		JSONObject stored = server.store.find("item_values", "remark", "断网时录入");
		assertEquals("i1", stored.getString("item_id"));
		assertEquals(512, stored.getDoubleValue("value"), 0.001);
		assertEquals("u1", stored.getString("user_id"));
		// Once uploaded, the local row is removed, so an empty queue confirms the service cleaned
		// up after sending.
		idleUntil(() -> DbDao.getListInsertData(app, "1", app.getUser_id(), app.getSwitchboardIdentityId()).isEmpty());
	}

	@Test
	public void aNoteWrittenOfflineIsUploadedWhenTheNetworkReturns() throws Throwable {
		// A paid row for u1 is added to the shared store before login; it stays for the remaining
		// tests of this class.
		server.store.insert("paid", new JSONObject().fluentPut("user_id", "u1"));
		login("13800000001", "123456");
		online(false);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewNoteActivity.class)
				.putExtra("item_id", "i1").putExtra("user_id", "u1").putExtra("titleName", "上海销售额");
		NewNoteActivity note = Robolectric.buildActivity(NewNoteActivity.class, intent).setup().get();
		((EditText) note.findViewById(R.id.note_context_newnote)).setText("地铁里没信号，先记下");
		note.findViewById(R.id.main_bt_confirm_newnote).performClick();
		idleUntil(note::isFinishing);
		assertEquals("网络不佳，心得已离线", ShadowToast.getTextOfLatestToast());
		assertNull(server.store.find("item_notes", "content", "地铁里没信号，先记下"));

		startResend();
		idleUntil(() -> server.store.find("item_notes", "content", "地铁里没信号，先记下") != null);
		JSONObject stored = server.store.find("item_notes", "content", "地铁里没信号，先记下");
		assertEquals("i1", stored.getString("item_id"));
		assertEquals("u1", stored.getString("user_id"));
		AppContext app = AppContext.getInstance();
		// The offline note is kept locally with status "0" until uploaded; waiting for an empty
		// list confirms it was cleared.
		idleUntil(() -> DbDao.findNoteByStatusUserId(app, "0", app.getUser_id(), app.getSwitchboardIdentityId()).isEmpty());
	}

	/** 服务启动时还没有登录（没有user_id）：之后登录了，长连接的线程在下一轮用这个账号登录聊天服务器。 */
	@Test
	public void theChatConnectionLogsInAfterALaterLogin() throws Throwable {
		// The interval is static and shared with other tests, so it is restored in finally even if
		// the wait fails.
		long interval = NettyService.intervalTime;
		NettyService.intervalTime = 200; // 一轮不等20秒
		try {
			// The service starts before any login, so its first connection has no user_id; the
			// user logs in only after the connection is up.
			startResend();
			idleUntil(() -> NettyManager.getNettyManager().connectSuccess());
			login("13800000001", "123456");
			idleUntil(() -> server.chat().isOnline("u1"));
		} finally {
			NettyService.intervalTime = interval;
		}
	}
}
