/*
 * Tests the group details screen in three ways. It is reached from a group chat's top-right icon,
 * the creator removes a member through the grid's delete cell, and a member quits after the
 * confirm popup. The last two tests build their own group in the server store, open the screen by
 * intent with its id, and check membership in the store afterwards. click picks a grid cell by the
 * name or type carried in its head picture's tag.
 */
package com.android.allin.chatsingle;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.bean.GroupDataBeanForGrid;
import com.android.allin.bean.SingleMsgEntity;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.server.ServerTest;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 群资料：在群聊窗口点右上角打开，显示群名、人数和成员；群主在删除模式下点成员把他移出群；成员点退出并确认后离开该群。
 */
public class ChatGroupDataActivityTest extends ServerTest {

	@Test
	public void groupChatsTopRightOpensTheGroupsNameAndMembers() throws Throwable {
		login("13800000002", "123456");
		// The chat is opened with chatType 2 and an entity for seeded group g1, which makes it a
		// group chat whose top-right icon leads to the details.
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
		// The started intent is only captured, not launched, so the details activity is built from
		// it by hand.
		Intent opened = shadowOf(chat).getNextStartedActivity();
		assertEquals(ChatGroupDataActivity.class.getName(), opened.getComponent().getClassName());

		ChatGroupDataActivity activity = Robolectric.buildActivity(ChatGroupDataActivity.class, opened).setup().get();
		TextView name = activity.findViewById(R.id.tv_group_name);
		idleUntil(() -> "销售讨论组".equals(name.getText().toString()));
		// The count text includes the parentheses and the space, for example three members give (3
		// 人).
		assertEquals("(3 人)", ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString());
		assertTrue(texts(activity.findViewById(R.id.gvinfo)).containsAll(List.of("张三", "李四", "王五")));
	}

	@Test
	public void creatorRemovesAMemberInDeleteMode() throws Throwable {
		// The first user becomes the creator, so logging in as the first account makes the test
		// user the creator.
		String groupid = newGroup("u1", "u2", "u3");
		login("13800000001", "123456");
		ChatGroupDataActivity activity = open(groupid);
		GridView grid = activity.findViewById(R.id.gvinfo);
		idleUntil(() -> texts(grid).contains("王五"));
		// Clicking the cell whose type is 2 turns on delete mode, and the next click on a member
		// removes him.
		click(grid, "2");
		click(grid, "王五");
		// Waiting until the name is gone from the grid makes sure the removal was handled before
		// the store is checked.
		idleUntil(() -> !texts(grid).contains("王五"));

		// The removed member's row is gone from the store while the others stay.
		assertNull(member(groupid, "u3"));
		assertNotNull(member(groupid, "u2"));
	}

	@Test
	public void quittingAfterConfirmingLeavesTheGroupAndOpensTheChats() throws Throwable {
		String groupid = newGroup("u1", "u2", "u3");
		login("13800000002", "123456");
		ChatGroupDataActivity activity = open(groupid);
		GridView grid = activity.findViewById(R.id.gvinfo);
		idleUntil(() -> texts(grid).contains("李四"));
		// Opens the confirm popup; leaving happens only after its OK is clicked.
		activity.findViewById(R.id.iv_delandout).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("确认退出该群吗？", ((TextView) popup.findViewById(R.id.tv_text)).getText().toString());
		popup.findViewById(R.id.iv_char_ok).performClick();
		// peek leaves the intent in place, so the next line can still take it.
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// The extra must be 1; the 0 passed as default would show the extra was missing.
		assertEquals(1, home.getIntExtra("signTab", 0));
		assertNull(member(groupid, "u2"));
		assertNotNull(member(groupid, "u1"));
	}

	/** 服务器上新建一个群（第一个用户是群主），各测试互不影响。 */
	private static String newGroup(String... users) {
		// Each call inserts a new group whose id comes from the store, so tests never share a
		// group.
		String groupid = server.store.insert("groups", new JSONObject().fluentPut("name", "项目组").fluentPut("creator", users[0])).getString("id");
		for (String user : users) {
			// Every listed user, the creator included, becomes a member with shield set to false.
			server.store.insert("group_users", new JSONObject().fluentPut("groupid", groupid).fluentPut("userid", user).fluentPut("shield", false));
		}
		return groupid;
	}

	private static JSONObject member(String groupid, String userid) {
		// Returns this user's membership row in the group, or null once he has left or been
		// removed.
		for (JSONObject gu : server.store.where("group_users", "groupid", groupid)) {
			if (userid.equals(gu.getString("userid"))) {
				return gu;
			}
		}
		return null;
	}

	private static ChatGroupDataActivity open(String groupid) {
		return Robolectric.buildActivity(ChatGroupDataActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatGroupDataActivity.class).putExtra("groupid", groupid)).setup().get();
	}

	/** 点网格里名字为name（或类型为name的加人、删人格）的一格。 */
	private static void click(GridView grid, String name) {
		// Cells are built fresh from the adapter rather than read from laid-out children, so any
		// cell can be found.
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View cell = adapter.getView(i, null, grid);
			// The bean behind a cell is stored as the tag of its head picture, and that tag is
			// where the name and type are read from.
			GroupDataBeanForGrid bean = (GroupDataBeanForGrid) cell.findViewById(R.id.iv_headpic).getTag();
			if (name.equals(bean.getName()) || name.equals(bean.getType())) {
				grid.performItemClick(cell, i, 0);
				return;
			}
		}
		// A name that matches no cell fails the test instead of passing silently.
		throw new AssertionError("no cell " + name);
	}

}
