package com.android.allin.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.net.AppClient;
import com.android.allin.netty.NettyManager;
import com.android.allin.server.ServerTest;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.ChatSocket;

/**
 * 锁屏时服务器推来的好友请求和共享通知：InfoRouter打开LockMsgActivity列出通知，界面开着时新通知加在列表里；点一条回到首页。
 */
public class LockMsgActivityTest extends ServerTest {

	@After
	public void disconnect() {
		NettyManager.getNettyManager().closeConnection();
	}

	private static String row(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_lock_msg_content)).getText().toString();
	}

	/** 用户mobile发出请求params（带他的token）时，张三在首页、连着聊天socket、锁着屏：答锁屏时打开的LockMsgActivity。 */
	private static LockMsgActivity lockedWhen(String mobile, Map<String, Object> params) throws Throwable {
		params.put("HncToken", login(mobile, "123456").getHncToken());
		login("13800000001", "123456");
		Robolectric.buildActivity(HomeActivity.class).setup();
		AppContext app = AppContext.getInstance();
		NettyManager netty = NettyManager.getNettyManager();
		netty.login(app.getUser_id(), app.getSwitchboardIdentityId(), "test-device", app.getHncToken());
		idleUntil(() -> app.isLogin() == AppContext.LOGIN_STATUS.SUCCESS);
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);

		assertTrue(AppClient.postResultPacket(params).getStatus());
		return Robolectric.buildActivity(LockMsgActivity.class, LockSmsActivityTest.started(LockMsgActivity.class)).setup().get();
	}

	@Test
	public void aFriendRequestShowsOnTheLockScreen() throws Throwable {
		// 种子里王五已向张三发过请求：先撤掉，让他重新发
		server.store.delete("friends", server.store.find("friends", "id", "f3"));
		Map<String, Object> add = new HashMap<>();
		add.put("method", "V2.ContactsAction.add");
		add.put("mobiles", "13800000001");
		LockMsgActivity lock = lockedWhen("13800000003", add);
		assertEquals("王五请求添加您为好友", row(lock.findViewById(R.id.lv_listview), 0));
	}

	@Test
	public void sharingNoticesShowOnTheLockScreenAndOpenTheApp() throws Throwable {
		Map<String, Object> share = new HashMap<>();
		share.put("method", "V2.SharingAction.share");
		share.put("source_id", "m5");
		share.put("source_type", 3);
		share.put("to_user", "u1");
		LockMsgActivity lock = lockedWhen("13800000002", share);
		ListView list = lock.findViewById(R.id.lv_listview);
		assertEquals("李四把“门店”共享给了您", row(list, 0));

		server.chat().sendTo("u1", ChatSocket.INFO, 96, 0, new JSONObject().fluentPut("id", "s2").fluentPut("type", 1)
				.fluentPut("user_id", "u3").fluentPut("shareid", "sh2").fluentPut("content", "王五共享了门店"));
		idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("王五共享了门店", row(list, 1));

		LockSmsActivityTest.started(LockMsgActivity.class);
		shadowOf(list).performItemClick(0);
		assertEquals(HomeActivity.class, Robolectric.buildActivity(HomeActivity.class, LockSmsActivityTest.started(HomeActivity.class)).get().getClass());
	}
}
