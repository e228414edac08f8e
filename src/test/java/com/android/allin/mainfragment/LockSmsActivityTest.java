package com.android.allin.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.db.DbDao;
import com.android.allin.net.AppClient;
import com.android.allin.netty.NettyManager;
import com.android.allin.server.ServerTest;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 锁屏时别人发来的消息：GroupMsgRouter打开LockSmsActivity，显示发送人和内容，锁屏界面开着时换成新来的消息；
 * 在锁屏上回复，回复存到服务器、发给发送人（群消息发回群里）。种子：u1 张三，u2 李四，u3 王五。
 */
public class LockSmsActivityTest extends ServerTest {

	private String lisi, wangwu;

	/** 张三在首页、已连上聊天socket，手机锁屏。 */
	@Before
	public void lockedOnHome() throws Throwable {
		lisi = login("13800000002", "123456").getHncToken();
		wangwu = login("13800000003", "123456").getHncToken();
		login("13800000001", "123456");
		Robolectric.buildActivity(HomeActivity.class).setup();
		AppContext app = AppContext.getInstance();
		NettyManager netty = NettyManager.getNettyManager();
		netty.login(app.getUser_id(), app.getSwitchboardIdentityId(), "test-device", app.getHncToken());
		idleUntil(() -> app.isLogin() == AppContext.LOGIN_STATUS.SUCCESS);
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
	}

	@After
	public void disconnect() {
		NettyManager.getNettyManager().closeConnection();
	}

	/** 用token的主人发一条消息：mine 1文字、2图片，style 1单聊（toid是张三）、2群聊（toid是群）。 */
	private static void send(String token, String text, int mine, int style, String toid) throws Throwable {
		Map<String, Object> m = new HashMap<>();
		m.put("method", "chat.GmsgAction.addGmsg");
		m.put("HncToken", token);
		m.put("content", text);
		m.put("identification", "id-" + text + System.nanoTime());
		m.put("mine", mine);
		m.put("style", style);
		m.put("toid", toid);
		assertTrue(AppClient.postResultPacket(m).getStatus());
	}

	/** 等下一个打开的type界面，跳过之前打开的别的界面。 */
	static Intent started(Class<?> type) throws InterruptedException {
		Intent[] found = new Intent[1];
		idleUntil(() -> {
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
				if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
					found[0] = i;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private LockSmsActivity lockScreenFor(String token, String text, int mine, int style, String toid) throws Throwable {
		send(token, text, mine, style, toid);
		return Robolectric.buildActivity(LockSmsActivity.class, started(LockSmsActivity.class)).setup().get();
	}

	/** 在锁屏上回复text，返回服务器存下的这条回复。 */
	private static JSONObject reply(LockSmsActivity lock, String text) throws Throwable {
		((EditText) lock.findViewById(R.id.lock_mss_reply)).setText(text);
		lock.findViewById(R.id.lock_mss_confirm).performClick();
		idleUntil(() -> server.store.find("gmsgs", "content", text) != null);
		return server.store.find("gmsgs", "content", text);
	}

	@Test
	public void aReplyFromTheLockScreenReachesTheSender() throws Throwable {
		LockSmsActivity lock = lockScreenFor(lisi, "在吗", 1, 1, "u1");
		assertEquals("李四", ((TextView) lock.findViewById(R.id.lock_mss_name)).getText().toString());
		assertEquals("在吗", ((TextView) lock.findViewById(R.id.lock_mss_context)).getText().toString());

		JSONObject sent = reply(lock, "在的");
		assertEquals("u1", sent.getString("fromid"));
		assertEquals("u2", sent.getString("toid"));
		assertTrue(lock.isFinishing());
	}

	/** 回复按消息是单聊还是群聊（style）发，不按内容的种类（mine）：李四的图片回给李四，群里的文字回到群里。 */
	@Test
	public void aReplyToAPictureOrAGroupMessageGoesWhereItCameFrom() throws Throwable {
		assertEquals("u2", reply(lockScreenFor(lisi, "pic.jpg", 2, 1, "u1"), "看到了").getString("toid"));
		assertEquals("g1", reply(lockScreenFor(lisi, "本周汇总", 1, 2, "g1"), "收到").getString("groupid"));
	}

	@Test
	public void aNewerMessageReplacesTheShownOne() throws Throwable {
		LockSmsActivity lock = lockScreenFor(lisi, "在吗", 1, 1, "u1");
		send(wangwu, "明天开会", 1, 1, "u1");
		TextView content = lock.findViewById(R.id.lock_mss_context);
		idleUntil(() -> "明天开会".equals(content.getText().toString()));
		assertEquals("王五", ((TextView) lock.findViewById(R.id.lock_mss_name)).getText().toString());
	}

	/** 没有网络时的回复存在本地，标成发送失败等重发；存下的收件人是发消息的李四，不是自己。 */
	@Test
	public void aReplyWithoutNetworkIsKeptToResendToTheSender() throws Throwable {
		LockSmsActivity lock = lockScreenFor(lisi, "在吗", 1, 1, "u1");
		shadowOf((ConnectivityManager) lock.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((EditText) lock.findViewById(R.id.lock_mss_reply)).setText("在的");
		lock.findViewById(R.id.lock_mss_confirm).performClick();

		SingleMsgEntity kept = DbDao.getMsgFromTable(lock, "u1@u2").stream().filter(e -> "在的".equals(e.getContent())).findFirst().get();
		assertEquals(1, kept.getSendType());
		assertEquals("u2", kept.getToid());
	}
}
