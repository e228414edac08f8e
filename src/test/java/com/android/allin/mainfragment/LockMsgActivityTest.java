package com.android.allin.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.netty.NettyManager;
import com.android.allin.server.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import server.ChatSocket;

/**
 * 锁屏时推来的共享通知：InfoRouter打开LockMsgActivity列出通知，界面开着时新通知加在列表里；点一条回到首页。
 */
public class LockMsgActivityTest extends ServerTest {

	@After
	public void disconnect() {
		NettyManager.getNettyManager().closeConnection();
	}

	private static String row(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_lock_msg_content)).getText().toString();
	}

	@Test
	public void sharingNoticesShowOnTheLockScreenAndOpenTheApp() throws Throwable {
		login("13800000001", "123456");
		Robolectric.buildActivity(HomeActivity.class).setup();
		AppContext app = AppContext.getInstance();
		NettyManager netty = NettyManager.getNettyManager();
		netty.login(app.getUser_id(), app.getSwitchboardIdentityId(), "test-device", app.getHncToken());
		netty.login(app.getUser_id(), app.getSwitchboardIdentityId(), "test-device", app.getHncToken());
		idleUntil(() -> app.isLogin() == AppContext.LOGIN_STATUS.SUCCESS);
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);

		server.chat().sendTo("u1", ChatSocket.INFO, 96, 0, new JSONObject().fluentPut("id", "s1").fluentPut("type", 1)
				.fluentPut("user_id", "u2").fluentPut("shareid", "sh1").fluentPut("content", "李四共享了销售数据"));
		LockMsgActivity lock = Robolectric.buildActivity(LockMsgActivity.class, LockSmsActivityTest.started(LockMsgActivity.class)).setup().get();
		ListView list = lock.findViewById(R.id.lv_listview);
		assertEquals("李四共享了销售数据", row(list, 0));

		server.chat().sendTo("u1", ChatSocket.INFO, 96, 0, new JSONObject().fluentPut("id", "s2").fluentPut("type", 1)
				.fluentPut("user_id", "u3").fluentPut("shareid", "sh2").fluentPut("content", "王五共享了门店"));
		idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("王五共享了门店", row(list, 1));

		LockSmsActivityTest.started(LockMsgActivity.class);
		shadowOf(list).performItemClick(0);
		assertEquals(HomeActivity.class, Robolectric.buildActivity(HomeActivity.class, LockSmsActivityTest.started(HomeActivity.class)).get().getClass());
	}
}
