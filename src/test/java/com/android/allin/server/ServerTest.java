/*
 * Base class for tests that run the app's networking against a StandInServer loaded from the seed
 * directory. Before each test it finishes leftover activities and closes the chat socket. It
 * starts a new server only when the test class changes, and points UrlList's HTTP hosts and socket
 * address at it. login posts the credentials, switches identity with the returned token and
 * domain, and saves the resulting User in AppContext as logged in. idleUntil pumps the main looper
 * until a condition holds.
 */
package com.android.allin.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.User;
import com.android.allin.net.AppClient;
import com.android.allin.netty.NettyManager;
import com.android.allin.utils.UrlList;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import server.Store;

/**
 * 服务器替身的测试基类：每个测试类在空闲端口上启动一个服务器替身（HTTP和聊天socket，数据取自stubs/server/seed），
 * 把UrlList指向它；login() 像登录界面一样经应用自己的net代码登录，让AppContext处于登录状态。
 * 种子用户：13800000001 / 123456 张三（u1，身份 p1 个人、c1 公司），13800000002 李四（u2），13800000003 王五（u3）。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	static {
		// 像Android上的Netty一样用非池化的堆内存ByteBuf（NettyMessageDecoder用array()取整个缓冲），JVM上默认是池化的直接内存
		System.setProperty("io.netty.noPreferDirect", "true");
		System.setProperty("io.netty.allocator.type", "unpooled");
	}

	/**
	 * Shared by all tests of one class: the store is reloaded only when the class changes, so rows
	 * a test inserts stay visible to later tests of the same class.
	 */
	protected static StandInServer server;
	/**
	 * The test class the current server was started for; a different class triggers a stop and a
	 * fresh start.
	 */
	private static Class<?> startedFor;

	@Before
	public void startServer() throws Exception {
		// 上一个测试留下的界面不再是“当前界面”，它的聊天长连接也不再收消息
		AppManager.getAppManager().finishAllActivity();
		NettyManager.getNettyManager().closeConnection();
		if (startedFor != getClass()) {
			if (server != null) {
				server.stop();
			}
			server = new StandInServer(Store.load(new File("stubs/server/seed"))).start(0, 0);
			startedFor = getClass();
		}
		// Reassigned before every test because tests change these static fields, for example to
		// point at an unreachable host.
		UrlList.loginHost = server.url();
		UrlList.openapiUrlHost = server.url();
		UrlList.InetSocketAddressIp = "localhost";
		UrlList.InetSocketAddressPost = server.socketPort();
	}

	/** 用手机号和密码登录，进入服务器给的身份（种子里是公司身份c*）。 */
	protected static User login(String mobile, String pwd) throws Throwable {
		return login(mobile, pwd, null);
	}

	/** 用手机号和密码登录，再像NewLoginActivity一样切换到身份identityId（为null时用服务器给的身份）。 */
	protected static User login(String mobile, String pwd, String identityId) throws Throwable {
		Map<String, Object> params = new HashMap<>();
		params.put("login", mobile);
		params.put("pwd", pwd);
		params.put("device_id", "test-device");
		// The login answer's obj carries HncToken, user_id, the default switchboard_identity_id
		// and the domain used for the following call.
		ResultPacket login = AppClient.postResultPacketWithLogin(UrlList.url_login, params);
		assertTrue(login.getMsg(), login.getStatus());
		JSONObject obj = JSON.parseObject(login.getObj());
		String token = obj.getString("HncToken");
		Map<String, Object> change = new HashMap<>();
		change.put("user_id", obj.getString("user_id"));
		change.put("switchboard_identity_id", identityId != null ? identityId : obj.getString("switchboard_identity_id"));
		change.put("HncToken", token);
		change.put("method", "V4.SwitchboardIdentity.change");
		// The identity change goes to the domain given by login, not to a fixed host.
		ResultPacket changed = AppClient.postResultPacketWithThrowable(change, obj.getString("domain"));
		assertTrue(changed.getMsg(), changed.getStatus());
		User user = JSON.parseObject(changed.getObj(), User.class);
		// The token comes from the login answer, so AppContext holds the token later requests are
		// sent with.
		user.setHncToken(token);
		AppContext app = AppContext.getInstance();
		app.saveLoginInfo(user);
		app.setPwd(pwd);
		app.setLogin(AppContext.LOGIN_STATUS.RUNNING);
		return user;
	}

	/** 处理主线程上的消息，直到条件成立（等后台的AsyncTask和网络），最多10秒。 */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for up to ten seconds (about 500 passes). Each pass first runs queued
		// main-thread work such as AsyncTask results, then tests the condition. A timeout throws
		// AssertionError.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}
}
