/*
 * Tests sending a text in a one-to-one chat. send builds SingleChatActivity with chatType 1 and a
 * SingleMsgEntity, types the text and taps send. Each test then checks some of: the server's gmsgs
 * store, the local message table read through DbDao.getMsgFromTable, and the chat list on screen.
 * The cases are a normal send, a reply from a received message, and a send the server refuses.
 */
package com.android.allin.chatsingle.view;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.db.DbDao;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 单聊：从个人资料页（PersonDataActivity的“发消息”）或会话列表打开，发一条文字消息。
 */
public class SingleChatActivityTest extends ServerTest {

	@Test
	public void sendingATextMessageStoresItAndShowsItInTheList() throws Throwable {
		login("13800000001", "123456");
		SingleMsgEntity entity = new SingleMsgEntity();
		entity.setRoomname("李四");
		entity.setToid("u2");
		// The room id joins the two user ids with @, and local messages are read back by that id.
		entity.setRoomid("u1@u2");
		SingleChatActivity activity = send(entity, "下午三点开会");
		View list = activity.findViewById(R.id.lv_chat_list_view);
		// Both the server row and the on-screen row must exist before sent is read, because the
		// store write and the list update complete separately.
		idleUntil(() -> server.store.find("gmsgs", "content", "下午三点开会") != null && texts(list).contains("下午三点开会"));

		JSONObject sent = server.store.find("gmsgs", "content", "下午三点开会");
		assertEquals("u1", sent.getString("fromid"));
		assertEquals("u2", sent.getString("toid"));
		// The local copy is matched by content and must carry the id the server assigned, not just
		// exist. The check stays false until that id has been stored locally.
		idleUntil(() -> {
			for (SingleMsgEntity e : DbDao.getMsgFromTable(activity, "u1@u2")) {
				if ("下午三点开会".equals(e.getContent())) {
					return sent.getString("id").equals(e.getId());
				}
			}
			return false;
		});
		// The input box is emptied after a successful send.
		assertEquals("", ((EditText) activity.findViewById(R.id.chat_et_create_context)).getText().toString());
	}

	@Test
	public void aReplyFromTheChatListGoesToTheSenderNotToMyself() throws Throwable {
		// 主界面菜单的会话列表打开的是收到的那条消息：toid是自己，fromid是对方
		login("13800000001", "123456");
		SingleMsgEntity received = new SingleMsgEntity();
		received.setRoomname("李四");
		received.setFromid("u2");
		received.setToid("u1");
		received.setRoomid("u1@u2");
		// In a received message, toid is the logged-in user and fromid is the peer, so the reply
		// must be addressed to fromid, not to toid.
		received.setStyle(1);
		send(received, "收到");
		idleUntil(() -> server.store.find("gmsgs", "content", "收到") != null);

		assertEquals("u2", server.store.find("gmsgs", "content", "收到").getString("toid"));
	}

	@Test
	public void aMessageTheServerRefusesIsKeptAsFailedToResend() throws Throwable {
		// 对方的账号已经没有了，服务器不收这条消息：提示原因，这一行标成发送失败（可点重发），消息存在本地
		login("13800000001", "123456");
		SingleMsgEntity entity = new SingleMsgEntity();
		entity.setRoomname("赵六");
		entity.setToid("u9");
		entity.setRoomid("u1@u9");
		SingleChatActivity activity = send(entity, "还在吗");
		// The refusal is detected by the toast text, which comes from the server's reply.
		idleUntil(() -> "没有这个用户".equals(ShadowToast.getTextOfLatestToast()));

		// get(0) relies on the refused message being the only one stored for this room.
		SingleMsgEntity kept = DbDao.getMsgFromTable(activity, "u1@u9").get(0);
		assertEquals("还在吗", kept.getContent());
		// sendType 1 is the failed state that the row offers to resend.
		assertEquals(1, kept.getSendType());
		ViewGroup list = activity.findViewById(R.id.lv_chat_list_view);
		// The newest message is expected as the last child of the list.
		View row = list.getChildAt(list.getChildCount() - 1);
		assertTrue(texts(row).contains("还在吗"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.listitem_msg_fail).getVisibility());
	}

	/** 像打开聊天的界面一样带上chatType和singleMsgEntity打开单聊，输入并发送。 */
	private static SingleChatActivity send(SingleMsgEntity entity, String text) {
		Bundle bundle = new Bundle();
		// chatType 1 is used for one-to-one chats, while the group tests pass 2.
		bundle.putInt("chatType", 1);
		bundle.putSerializable("singleMsgEntity", entity);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class).putExtras(bundle);
		SingleChatActivity activity = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.chat_et_create_context)).setText(text);
		activity.findViewById(R.id.chat_btn_create_card).performClick();
		return activity;
	}

}
