package com.android.allin.sharing;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.server.ServerTest;
import com.android.allin.utils.UrlListV2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * 共享的创建人在成员界面（SharingMemberSearchActivity）点退出，进入删除成员（SharingMemberKickedoutActivity）：选中的成员被移出共享，
 * 成员界面随之少一人。种子：s1（张三共享的i1，创建身份c1）成员李四。
 */
public class SharingMemberKickedoutActivityTest extends ServerTest {

	@Test
	public void theCreatorRemovesAChosenMember() throws Throwable {
		// Logs in first, so the activities built below start out signed in as the seeded creator.
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharingMemberSearchActivity.class)
				.putExtra("sharing_id", "s1").putExtra("id", "i1").putExtra("sharetype", UrlListV2.SHARE_TYPE_TIEM);
		SharingMemberSearchActivity members = Robolectric.buildActivity(SharingMemberSearchActivity.class, intent).setup().get();
		TextView title = members.findViewById(R.id.tv_title);
		idleUntil(() -> texts(members.findViewById(R.id.listview)).contains("李四"));
		// The title counts the creator plus each sharing_users row. One row for 李四 plus the
		// creator gives 2; after the removal, 0 rows plus the creator gives 1.
		assertEquals("数据圈成员(2)", title.getText().toString());

		members.findViewById(R.id.sharing_member_quit).performClick();
		// The quit button starts the removal screen for a result, and its intent is reused to
		// build that screen, so the screen gets exactly the extras the member screen passed.
		ShadowActivity.IntentForResult kick = shadowOf(members).getNextStartedActivityForResult();
		assertEquals(SharingMemberKickedoutActivity.class.getName(), kick.intent.getComponent().getClassName());
		SharingMemberKickedoutActivity screen = Robolectric.buildActivity(SharingMemberKickedoutActivity.class, kick.intent).setup().get();
		RecyclerView list = screen.findViewById(R.id.recyclerView);
		idleUntil(() -> texts(list).contains("李四"));
		// Rows are matched by their text, not their position, and only visible children are
		// searched; each row showing 李四 gets its checkbox icon clicked.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains("李四")) {
				row.findViewById(R.id.iv_change).performClick();
			}
		}
		screen.findViewById(R.id.tv_affirm).performClick();
		// Waits for the screen to finish before reading its result code and the store.
		idleUntil(screen::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// With 李四 gone, s1 has no sharing_users row left.
		assertEquals(0, server.store.where("sharing_users", "sharing_id", "s1").size());
		// Activities built separately with Robolectric do not pass results to each other, so the
		// removal screen's result is handed to the member screen by hand; the title then has to
		// drop to 1.
		shadowOf(members).receiveResult(kick.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		idleUntil(() -> "数据圈成员(1)".equals(title.getText().toString()));
	}

	/** 张三给王五的备注是空的（""）：删除成员的名单照样列出s2的两个成员。 */
	@Test
	public void aMemberWithAnEmptyAliasIsListed() throws Throwable {
		server.store.find("friends", "id", "f3").put("alias", "");
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharingMemberKickedoutActivity.class)
				.putExtra("sharing_id", "s2").putExtra("creater", "c1");
		// Started directly with only the sharing id and the creator identity c1, without going
		// through the member screen.
		SharingMemberKickedoutActivity screen = Robolectric.buildActivity(SharingMemberKickedoutActivity.class, intent).setup().get();
		RecyclerView list = screen.findViewById(R.id.recyclerView);
		idleUntil(() -> texts(list).contains("王五"));
		assertTrue(texts(list).contains("李四"));
	}
}
