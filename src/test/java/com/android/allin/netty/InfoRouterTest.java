/*
 * Logs in over HTTP, opens HomeActivity and then the chat socket, and has the test server push an
 * INFO frame to u1. It then checks three things: the home screen finishes, the login screen is the
 * next activity started, and the auto-login property is stored as "false".
 */
package com.android.allin.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.entrance.NewLoginActivity;
import com.android.allin.server.ServerTest;
import com.android.allin.utils.KeyValue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.ChatSocket;

/** 聊天socket上服务器发来的下线通知（账号在别处登录）：回到登录界面，不再自动登录。 */
public class InfoRouterTest extends ServerTest {

	@Test
	public void loggedInElsewhereSendsTheUserToTheLoginScreen() throws Throwable {
		login("13800000001", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppContext app = AppContext.getInstance();
		NettyManager netty = NettyManager.getNettyManager();
		// The socket login reads the user id, switchboard identity and token that the HTTP login
		// left in AppContext, so it has to come after login(...).
		netty.login(app.getUser_id(), app.getSwitchboardIdentityId(), "test-device", app.getHncToken());
		// The INFO frame is only pushed once the socket session reports SUCCESS.
		idleUntil(() -> app.isLogin() == AppContext.LOGIN_STATUS.SUCCESS);
		try {
			server.chat().sendTo("u1", ChatSocket.INFO, 40, 0, "{}");
			// The client handles the frame asynchronously, so the test polls until the activity is
			// finishing instead of asserting at once.
			idleUntil(home::isFinishing);
			assertEquals(NewLoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
			assertEquals("false", app.getProperty(null, KeyValue.user_auto));
		} finally {
			netty.closeConnection();
		}
	}
}
