/*
 * Opens the item detail screen as a user would and checks its title and current value, the
 * blocking of data entry when the creator has not paid, and saving through the entry screen.
 * Payment comes from rows in the server store's paid table: a test without such a row for the
 * creator sees the block. open() waits for both the title and the notes list, so every test starts
 * on a loaded screen. The note test then praises and comments on note n1 and checks both the
 * server store and the in-memory note.
 */
package com.android.allin.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.bean.ItemNotesList;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 指数详情：打开时显示名称和当前值；原创人欠费时录入被拦下，已付费时录入界面把值存到服务器；心得的点赞和评论。
 * 像RecursionModuleNewActivity一样打开（item_id，tag 1）。种子：i8 王五销量，i10 门店客流（原创人u2），i2 杭州销售额（原创人u1，维护人u2），i1 的心得 n1。
 */
public class ItemDetailActivityTest extends ServerTest {

	/**
	 * Starts the detail screen with the same extras the module list uses: item_id and tag 1.
	 */
	private static ItemDetailActivity open(String itemId) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("item_id", itemId).putExtra("tag", 1);
		ItemDetailActivity activity = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
		TextView title = activity.findViewById(R.id.tv_item_detail_title);
		// Both conditions matter: the title shows the item is loaded, and the notes adapter must
		// exist before tests read groups.
		idleUntil(() -> !"指数详情".equals(title.getText().toString()) && ((ExpandableListView) activity.findViewById(R.id.cusListView1)).getExpandableListAdapter() != null);
		return activity;
	}

	@Test
	public void showsNameAndCurrentValue() throws Throwable {
		login("13800000003", "123456");
		ItemDetailActivity activity = open("i8");
		assertEquals("王五销量", ((TextView) activity.findViewById(R.id.tv_item_detail_title)).getText().toString());
		// The current value is shown with its unit appended, 26 then 台.
		assertEquals("26台", ((TextView) activity.findViewById(R.id.tv_sum_history)).getText().toString());
	}

	@Test
	public void entryIsBlockedWhileTheCreatorIsUnpaid() throws Throwable {
		// Logs in as u2, a maintainer of i2; i2's creator u1 has no paid row in this test.
		login("13800000002", "123456");
		ItemDetailActivity activity = open("i2");
		activity.findViewById(R.id.rl_write_data_parent).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("原创人欠费，不能录入数据", ((TextView) popup.getContentView().findViewById(R.id.arrears_hit)).getText().toString());
		// No activity was started, which shows the entry screen was never reached.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void withTheCreatorPaidTheEntryScreenStoresTheValue() throws Throwable {
		// u2 is the creator of i10, so this row unblocks entry for that item.
		server.store.insert("paid", new JSONObject().fluentPut("user_id", "u2"));
		login("13800000002", "123456");
		ItemDetailActivity activity = open("i10");
		activity.findViewById(R.id.rl_write_data_parent).performClick();
		// The entry screen is started for a result, so it is read from the for-result queue.
		Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ItemInputDataActivity.class.getName(), next.getComponent().getClassName());
		ItemInputDataActivity input = Robolectric.buildActivity(ItemInputDataActivity.class, next).setup().get();
		((EditText) input.findViewById(R.id.et_value)).setText("36");
		((EditText) input.findViewById(R.id.et_remark)).setText("周末");
		input.findViewById(R.id.tv_save).performClick();
		// The screen finishes once the save call returns, so the store is read only after that.
		idleUntil(input::isFinishing);
		// The stored row is found by its unique remark.
		JSONObject stored = server.store.find("item_values", "remark", "周末");
		assertEquals("i10", stored.getString("item_id"));
		// The value 36 typed as text comes back as a number.
		assertEquals(36, stored.getDoubleValue("value"), 0.001);
		assertEquals("u2", stored.getString("user_id"));
	}

	@Test
	public void praisingAndCommentingANoteReachTheServerAndShow() throws Throwable {
		login("13800000002", "123456");
		ItemDetailActivity activity = open("i1");
		ExpandableListView list = activity.findViewById(R.id.cusListView1);
		idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
		View row = list.getExpandableListAdapter().getGroupView(1, false, null, list);
		// Group 1 is note n1; group 0 is another row.
		ItemNotesList note = (ItemNotesList) list.getExpandableListAdapter().getGroup(1);
		assertEquals("n1", note.getId());

		row.findViewById(R.id.zan).performClick();
		idleUntil(() -> ((TextView) row.findViewById(R.id.liketext)).getText().toString().contains("李四"));
		// After the praise the store holds three praise rows for n1.
		assertEquals(3, server.store.where("note_praises", "item_note_id", "n1").size());

		row.findViewById(R.id.pinglun).performClick();
		((EditText) activity.findViewById(R.id.chat_et_create_context)).setText("客流也涨了");
		activity.findViewById(R.id.chat_btn_create_card).performClick();
		// The comment is added to the same ItemNotesList bean the adapter returned, so the list
		// grows to three in place.
		idleUntil(() -> note.getListNoteComment().size() == 3);
		JSONObject comment = server.store.find("note_comments", "content", "客流也涨了");
		assertEquals("n1", comment.getString("item_note_id"));
		assertEquals("u2", comment.getString("user_id"));
		// The new comment is the last one, index 2.
		assertEquals("客流也涨了", note.getListNoteComment().get(2).getContent());
	}
}
