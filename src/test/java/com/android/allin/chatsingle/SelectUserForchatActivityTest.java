/*
 * Checks @-mentions in a group chat. Typing @ in the chat input makes SingleChatActivity start
 * SelectUserForchatActivity for a result, and the test builds the picker from the captured intent.
 * It clicks rows through click, then feeds the picker's result back to the chat with receiveResult
 * and checks the input text. Clicking the logged-in user's own row must leave the picker open.
 */
package com.android.allin.chatsingle;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.allin.R;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * 群聊里@成员：输入“@”打开群成员列表，点一个成员，他的名字接在“@”后面；不能@自己。
 */
public class SelectUserForchatActivityTest extends ServerTest {

	@Test
	public void typingAtPicksAMemberAndAppendsHisName() throws Throwable {
		login("13800000002", "123456");
		SingleChatActivity chat = groupChat();
		EditText input = chat.findViewById(R.id.chat_et_create_context);
		// A lone @ in the input is enough to start the picker; nothing is sent.
		input.setText("@");
		ShadowActivity.IntentForResult opened = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(SelectUserForchatActivity.class.getName(), opened.intent.getComponent().getClassName());

		SelectUserForchatActivity activity = Robolectric.buildActivity(SelectUserForchatActivity.class, opened.intent).setup().get();
		ListView list = activity.findViewById(R.id.select_user);
		idleUntil(() -> texts(list).contains("王五"));
		click(list, "李四");
		// The first click is on the logged-in user's own row, so the picker must stay open and
		// return nothing.
		assertFalse(activity.isFinishing());
		click(list, "王五");
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

		// receiveResult delivers the picker's result to the chat as the system would. The chosen
		// name must then follow the existing @ without a second @ being added.
		shadowOf(chat).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
		assertEquals("@王五", input.getText().toString());
	}

	/** 像群资料测试一样从会话打开群聊g1。 */
	private static SingleChatActivity groupChat() {
		SingleMsgEntity entity = new SingleMsgEntity();
		entity.setRoomid("g1");
		entity.setRoomname("销售讨论组");
		// Style 2, together with chatType 2 in the bundle, marks a group chat whose room id is the
		// group id g1.
		entity.setStyle(2);
		Bundle bundle = new Bundle();
		bundle.putInt("chatType", 2);
		bundle.putSerializable("singleMsgEntity", entity);
		return Robolectric.buildActivity(SingleChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class).putExtras(bundle)).setup().get();
	}

	private static void click(ListView list, String name) {
		// The loop starts after the header views because ListView item positions count headers. A
		// matching row is clicked with its position and id 0.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(name)) {
				list.performItemClick(row, i, 0);
				return;
			}
		}
		// Failing here stops a missing member from passing silently as a click that never
		// happened.
		throw new AssertionError("no row " + name);
	}
}
