/*
 * Puts a long customer name into seed record fr1, opens that record's details, taps the
 * customer-name row and checks that the text screen shows the whole value and that a long press
 * puts it on the clipboard.
 */
package com.android.allin.form;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 表单记录详情（FormDataDetailsActivity）上点文字项，文本详情界面（FormItemInputDetailActivity）显示全文，长按复制。
 */
public class FormItemInputDetailActivityTest extends ServerTest {

	@Test
	public void theWholeTextIsShownAndALongPressCopiesIt() throws Throwable {
		// The long value is written into the server store before login, so the detail screen loads
		// it in place of the seeded name.
		server.store.find("form_records", "id", "fr1").getJSONObject("data").put("fi1", "华联超市（文三路店），周一至周五八点开门，周末九点开门");
		login("13800000001", "123456");
		Intent next = FormItemMapDetailActivityTest.tapDetail("fr1", "客户名称");
		assertEquals(FormItemInputDetailActivity.class.getName(), next.getComponent().getClassName());
		FormItemInputDetailActivity detail = Robolectric.buildActivity(FormItemInputDetailActivity.class, next).setup().get();
		TextView text = detail.findViewById(R.id.form_item_input_detail);
		assertEquals("华联超市（文三路店），周一至周五八点开门，周末九点开门", text.getText().toString());
		// A long press copies the text; the clipboard's first item must then hold it unchanged.
		text.performLongClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("华联超市（文三路店），周一至周五八点开门，周末九点开门", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
