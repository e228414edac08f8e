/*
 * Opens the details of item i5, taps its formula row and checks the formula screen's text and
 * colouring. With the seeded values, 396 minus 9 gives 387, and the text shows each term with its
 * value in brackets, followed by the result.
 */
package com.android.allin.formula;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 公式指数的公式（指数详情里点公式一栏打开）：显示服务器给的公式和各项的当前值，值标红。
 * 种子：i5 上海毛利 = 上海销售额（i1） - 上海成本（i3）。
 */
public class FormulaInfoActivityTest extends ServerTest {

	@Test
	public void showsTheFormulaWithItsTermsValues() throws Throwable {
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("item_id", "i5").putExtra("tag", 1);
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
		TextView title = detail.findViewById(R.id.tv_item_detail_title);
		// The title starts as 指数详情 and changes once the item has loaded, so the formula row is
		// clicked only after that.
		idleUntil(() -> !"指数详情".equals(title.getText().toString()));
		detail.findViewById(R.id.rl_formula_info_parent).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(FormulaInfoActivity.class.getName(), next.getComponent().getClassName());
		FormulaInfoActivity formula = Robolectric.buildActivity(FormulaInfoActivity.class, next).setup().get();
		TextView text = formula.findViewById(R.id.tv_formula);
		// Waits for the formula text, which arrives from the server.
		idleUntil(() -> text.getText().length() > 0);
		assertEquals("上海销售额【396】 - 上海成本【9】 = 387", text.getText().toString());
		Spanned shown = (Spanned) text.getText();
		ForegroundColorSpan[] colours = shown.getSpans(0, shown.length(), ForegroundColorSpan.class);
		// Exactly two coloured spans are expected; only the colour of the first is checked.
		assertEquals(2, colours.length);
		assertEquals(Color.parseColor("#CE2F2F"), colours[0].getForegroundColor());
	}
}
