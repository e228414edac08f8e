package com.android.allin.chatsingle;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 群背景资料：在群聊窗口点群背景打开，展示中的和未展示的数据分两组列出。
 */
public class GroupBackgroundDataActivityTest extends ServerTest {

	@Test
	public void groupChatOpensTheShownAndHiddenData() throws Throwable {
		login("13800000002", "123456");
		GroupBackgroundDataActivity activity = open("g1", 2);
		View shown = activity.findViewById(R.id.rv_show_data), hidden = activity.findViewById(R.id.rv_un_show_data);
		idleUntil(() -> texts(shown).contains("上海销售额") && texts(hidden).contains("杭州销售额"));
		assertFalse(texts(shown).contains("杭州销售额"));
		assertFalse(texts(hidden).contains("上海销售额"));
	}

	@Test
	public void opensWithoutAConversation() throws Throwable {
		login("13800000002", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupBackgroundDataActivity.class).putExtra("chatType", 2);
		GroupBackgroundDataActivity activity = Robolectric.buildActivity(GroupBackgroundDataActivity.class, intent).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.iv_icon_right).getVisibility());
	}

	/** 像群聊窗口一样（右上角的群背景）带上会话打开群背景资料。 */
	static GroupBackgroundDataActivity open(String groupid, int style) {
		SingleMsgEntity entity = new SingleMsgEntity();
		entity.setRoomid(groupid);
		entity.setRoomname("项目组");
		entity.setStyle(style);
		Bundle bundle = new Bundle();
		bundle.putInt("chatType", style);
		bundle.putSerializable("singleMsgEntity", entity);
		SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SingleChatActivity.class).putExtras(bundle)).setup().get();
		chat.findViewById(R.id.iv_icon_function).performClick();
		Intent opened = shadowOf(chat).getNextStartedActivity();
		assertEquals(GroupBackgroundDataActivity.class.getName(), opened.getComponent().getClassName());
		return Robolectric.buildActivity(GroupBackgroundDataActivity.class, opened).setup().get();
	}

	/** 服务器上新建一个张三、李四、王五的群，背景数据为items（状态：是否展示）。 */
	static String newGroup(Object... items) {
		String groupid = server.store.insert("groups", new JSONObject().fluentPut("name", "项目组").fluentPut("creator", "u1")).getString("id");
		for (String user : new String[] {"u1", "u2", "u3"}) {
			server.store.insert("group_users", new JSONObject().fluentPut("groupid", groupid).fluentPut("userid", user).fluentPut("shield", false));
		}
		for (int i = 0; i < items.length; i += 2) {
			server.store.insert("group_datas", new JSONObject().fluentPut("groupid", groupid).fluentPut("itemid", items[i])
					.fluentPut("status", items[i + 1]).fluentPut("data_source", 0));
		}
		return groupid;
	}

	/** 列表（RecyclerView）里含文字text的那一行。 */
	static View row(View list, String text) {
		for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
			View row = ((ViewGroup) list).getChildAt(i);
			if (texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row " + text);
	}
}
