package com.android.allin.chatsingle;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.server.ServerTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 群资料：在群聊窗口点右上角打开，显示群名、人数和成员。
 */
public class ChatGroupDataActivityTest extends ServerTest {

	@Test
	public void groupChatsTopRightOpensTheGroupsNameAndMembers() throws Throwable {
		login("13800000002", "123456");
		SingleMsgEntity entity = new SingleMsgEntity();
		entity.setRoomid("g1");
		entity.setRoomname("销售讨论组");
		entity.setStyle(2);
		Bundle bundle = new Bundle();
		bundle.putInt("chatType", 2);
		bundle.putSerializable("singleMsgEntity", entity);
		SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class).putExtras(bundle)).setup().get();
		chat.findViewById(R.id.iv_icon_right).performClick();
		Intent opened = shadowOf(chat).getNextStartedActivity();
		assertEquals(ChatGroupDataActivity.class.getName(), opened.getComponent().getClassName());

		ChatGroupDataActivity activity = Robolectric.buildActivity(ChatGroupDataActivity.class, opened).setup().get();
		TextView name = activity.findViewById(R.id.tv_group_name);
		idleUntil(() -> "销售讨论组".equals(name.getText().toString()));
		assertEquals("(3 人)", ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString());
		assertTrue(texts(activity.findViewById(R.id.gvinfo)).containsAll(List.of("张三", "李四", "王五")));
	}

}
