/*
 * Checks entry for a running-total item. The detail screen shows the total, and the entry screen
 * shows it again before an amount is added. After saving, the stored row is checked, and the entry
 * screen's result is handed back to the detail screen. The detail screen's total must then rise by
 * the amount entered.
 */
package com.android.allin.item;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 累计型指数（类型10）的录入：从指数详情（ItemDetailActivity）进入，显示当前累计，录入的增加量存到服务器，详情的累计随之增加。
 * 种子：i7 李四销量（类型10，原创人u2，累计26台）。
 */
public class ItemInputSumDataActivityTest extends ServerTest {

	@Test
	public void theAddedAmountIsStoredAndTheSumGrows() throws Throwable {
		// u2 created i7, so a paid row for u2 lets entry through.
		server.store.insert("paid", new JSONObject().fluentPut("user_id", "u2"));
		login("13800000002", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("item_id", "i7").putExtra("tag", 1);
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
		TextView sum = detail.findViewById(R.id.tv_sum_history);
		// The total 26 is shown with the unit 台.
		idleUntil(() -> "26台".equals(sum.getText().toString()));

		detail.findViewById(R.id.rl_write_data_parent).performClick();
		Intent next = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(ItemInputSumDataActivity.class.getName(), next.getComponent().getClassName());
		ItemInputSumDataActivity input = Robolectric.buildActivity(ItemInputSumDataActivity.class, next).setup().get();
		TextView current = input.findViewById(R.id.tv_sum);
		// The current total on the entry screen fills in after its own server call.
		idleUntil(() -> current.getText().length() > 0);
		assertEquals("当前累计：26台", current.getText().toString());
		((EditText) input.findViewById(R.id.et_value)).setText("4");
		((EditText) input.findViewById(R.id.et_remark)).setText("新到一批");
		input.findViewById(R.id.tv_save).performClick();
		idleUntil(input::isFinishing);

		JSONObject stored = server.store.find("item_values", "remark", "新到一批");
		assertEquals("i7", stored.getString("item_id"));
		assertEquals(4, stored.getDoubleValue("value"), 0.001);
		// Robolectric does not return results between activities, so the entry screen's result is
		// passed to the detail screen by hand; this makes the detail screen refresh.
		shadowOf(detail).receiveResult(next, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		// The total goes from 26 to 30 after adding 4.
		idleUntil(() -> "30台".equals(sum.getText().toString()));
	}
}
