/*
 * Logs in over HTTP, opens the chat socket with the credentials stored in AppContext, and writes
 * one group-message add packet addressed to u2. It then checks that the test server kept the
 * packet in its gmsgs table with sender u1 and the same content. The write only happens after the
 * socket login has reached SUCCESS.
 */
package com.android.allin.netty;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.server.ServerTest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class NettyManagerTest extends ServerTest {

	@Test
	public void socketLoginIsAcceptedAndAMessageIsKeptForThePeer() throws Throwable {
		login("13800000001", "123456");
		AppContext app = AppContext.getInstance();
		NettyManager netty = NettyManager.getNettyManager();
		netty.login(app.getUser_id(), app.getSwitchboardIdentityId(), "test-device", app.getHncToken());
		idleUntil(() -> app.isLogin() == AppContext.LOGIN_STATUS.SUCCESS);

		GroupMsgPacket packet = netty.createGroupMsg();
		packet.setCmd(GroupMsgPacket.CMD_MSG_ADD);
		Map<String, Object> body = new HashMap<>();
		body.put("sourceId", "u2");
		body.put("content", "你好");
		body.put("msgType", "1");
		body.put("identification", "m1");
		packet.setBody(body);
		netty.write(packet);
		// The server stores the message asynchronously, so the test polls the store until a row
		// addressed to u2 appears.
		idleUntil(() -> !server.store.where("gmsgs", "toid", "u2").isEmpty());

		List<JSONObject> kept = server.store.where("gmsgs", "toid", "u2");
		// The sender is taken from the socket session rather than from the body, which carries no
		// sender field.
		assertEquals("u1", kept.get(0).getString("fromid"));
		assertEquals("你好", kept.get(0).getString("content"));
		netty.closeConnection();
	}
}
