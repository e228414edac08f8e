/*
 * Drives contact and chat actions through the app's own JSONObjectAsyncTasker against the
 * StandInServer. The friend test sends a request from u2 to u3's phone number. It then logs in as
 * u3 and reads u2's accepted flag before and after accepting. The group test keeps u1's token,
 * then logs u2 in over the NettyManager socket. It posts a group message as u1 and waits for it in
 * u2's local chat list.
 */
package com.android.allin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.android.allin.AppContext;
import com.android.allin.bean.CaiYouBean;
import com.android.allin.bean.ResultPacket;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.db.DbDao;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.netty.NettyManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 通讯录与聊天：好友请求被接受后出现在好友列表里；群消息经聊天socket送到另一个成员，进入他的聊天列表。
 * 请求参数与各界面发出的相同（AddFriendSearchPhoneActivity、NewSortNewCaiYouAdapter、MainContactFragment、SingleChatActivity）。
 */
public class ChatsTest extends ServerTest {

	static {
		// 与Android上的Netty一样用不池化的堆内存缓冲：应用的NettyMessageDecoder读的是整个ByteBuf.array()
		System.setProperty("io.netty.noPreferDirect", "true");
		System.setProperty("io.netty.allocator.type", "unpooled");
	}

	@Test
	public void friendRequestAcceptedAndListed() throws Throwable {
		login("13800000002", "123456");
		// Sent while logged in as u2, so the request comes from u2; the friend is found by mobile
		// number.
		assertTrue(call(map("method", "V2.ContactsAction.add", "mobiles", "13800000003")).getStatus());
		login("13800000003", "123456");
		// Comparing with Boolean.FALSE tells a pending request apart from a missing one, for which
		// accepted returns null.
		assertEquals(Boolean.FALSE, accepted(call(map("method", "V2.ContactsAction.list")), "u2"));
		assertTrue(call(map("method", "V2.ContactsAction.acceptFriend", "friend_user_id", "u2")).getStatus());
		assertEquals(Boolean.TRUE, accepted(call(map("method", "V2.ContactsAction.list")), "u2"));
	}

	@Test
	public void groupMessageReachesOtherMemberChatList() throws Throwable {
		// u1's token is kept before the next login replaces AppContext's session; it is passed
		// explicitly as HncToken so the message is sent as u1 while the app stays logged in as u2.
		String senderToken = login("13800000001", "123456").getHncToken();
		login("13800000002", "123456");
		AppContext app = AppContext.getInstance();
		NettyManager socket = NettyManager.getNettyManager();
		socket.connect();
		idleUntil(socket::connectSuccess);
		socket.login(app.getUser_id(), app.getSwitchboardIdentityId(), "test-device", app.getHncToken());
		// Waits on the server's own view of the session, so the message is posted only after u2's
		// socket login has been registered.
		idleUntil(() -> server.chat().isOnline("u2"));
		try {
			ResultPacket sent = call(map("method", "chat.GmsgAction.addGmsg", "HncToken", senderToken, "fromid", "u1", "content", "今天的数据更新了",
					"identification", "test-1", "mine", 1, "style", 2, "toid", "g1", "resend", 0));
			assertTrue(sent.getMsg(), sent.getStatus());
			idleUntil(() -> {
				for (SingleMsgEntity e : DbDao.getNewTalkList(app)) {
					if ("g1".equals(e.getRoomid()) && "今天的数据更新了".equals(e.getContent()) && "u1".equals(e.getFromid())) {
						return true;
					}
				}
				return false;
			});
		} finally {
			// Closed even when the wait times out, so this socket does not keep receiving pushes
			// in later tests.
			socket.closeConnection();
		}
	}

	/**
	 * Builds a request map from alternating key and value arguments; keys must be Strings, and an
	 * odd count throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> map = new HashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	/** 像界面一样经JSONObjectAsyncTasker发出请求，等回调。 */
	private static ResultPacket call(Map<String, Object> params) throws InterruptedException {
		// A plain activity gives the tasker the Activity it needs, the same as a screen would.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ResultPacket[] result = new ResultPacket[1];
		new JSONObjectAsyncTasker(activity, false, p -> result[0] = p).execute(params);
		// The callback runs on the main thread, so idleUntil must pump the main looper for
		// result[0] to be set; it fails after ten seconds.
		idleUntil(() -> result[0] != null);
		return result[0];
	}

	/**
	 * Returns the accepted flag of the entry whose friend_user_id matches, or null when the list
	 * has no such friend.
	 */
	private static Boolean accepted(ResultPacket list, String friend) {
		assertTrue(list.getMsg(), list.getStatus());
		for (CaiYouBean bean : JSON.parseArray(list.getObj(), CaiYouBean.class)) {
			if (friend.equals(bean.getFriend_user_id())) {
				return bean.isAccepted();
			}
		}
		return null;
	}
}
