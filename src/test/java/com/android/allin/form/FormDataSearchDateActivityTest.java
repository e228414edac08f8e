/*
 * Searches form f1 by its time item. The item is marked indexed on the server so the search screen
 * lists it, and the test picks it. It then dials a start and end time in the date screen's picker
 * dialogs and returns the range to the search screen. Submitting opens the results list, whose
 * FormList items must be only the record inside the range. dial finds the dialog's wheels and sets
 * them in order.
 */
package com.android.allin.form;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.bean.FormList;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** 表单记录搜索里按日期时间项（fi3 拜访时间）查：在时间选择器上拨出起止时间，结果只列出这段时间里的记录。种子：fr1 2026-11-20 14:00，fr2 2026-12-02 09:30。 */
public class FormDataSearchDateActivityTest extends ServerTest {

	/** 像用户一样在打开的时间选择器上拨出年月日时分，点确定。 */
	private static void dial(int... values) {
		// Works on the most recently shown dialog, so it must be called right after the click that
		// opens one.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		List<NumberPicker> wheels = new ArrayList<>();
		ViewGroup row = (ViewGroup) shadowOf(dialog).getView();
		// Only direct children that are NumberPickers count, in layout order, which must match the
		// order of values.
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof NumberPicker) {
				wheels.add((NumberPicker) row.getChildAt(i));
			}
		}
		// Fails if the dialog shows a different number of wheels; five values need year, month,
		// day, hour and minute wheels.
		assertEquals(values.length, wheels.size());
		for (int i = 0; i < values.length; i++) {
			wheels.get(i).setValue(values[i]);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after confirming lets the chosen time reach the date screen before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aDialledTimeRangeFindsTheRecordsWithin() throws Throwable {
		// Changes the server's fi3 item before login, so the search screen, loaded afterwards,
		// lists it.
		server.store.find("form_items", "id", "fi3").put("indexed", true);
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDataListActivity.class).putExtra("id", "f1").putExtra("name", "客户拜访");
		FormDataListActivity list = Robolectric.buildActivity(FormDataListActivity.class, intent).setup().get();
		list.findViewById(R.id.bt_search).performClick();
		NewFormDataSearchActivity search = Robolectric.buildActivity(NewFormDataSearchActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		ListView fields = search.findViewById(R.id.listview);
		idleUntil(() -> texts(fields).contains("拜访时间"));

		ListAdapter rows = fields.getAdapter();
		// Clicks every row that shows the time item's name, passing a row view built from the
		// adapter as the clicked view.
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, fields);
			if (texts(row).contains("拜访时间")) {
				fields.performItemClick(row, i, i);
			}
		}
		ShadowActivity.IntentForResult started = shadowOf(search).getNextStartedActivityForResult();
		assertEquals(FormDataSearchDateActivity.class.getName(), started.intent.getComponent().getClassName());
		FormDataSearchDateActivity date = Robolectric.buildActivity(FormDataSearchDateActivity.class, started.intent).setup().get();
		date.findViewById(R.id.rl_first).performClick();
		dial(2026, 12, 1, 0, 0);
		date.findViewById(R.id.rl_second).performClick();
		dial(2026, 12, 31, 23, 59);
		// The start shows zero-padded, as year-month-day hour:minute, exactly as dialled.
		assertEquals("2026-12-01 00:00", ((TextView) date.findViewById(R.id.tv_first_date)).getText().toString());
		date.findViewById(R.id.save_add_store_list_iteminfo).performClick();
		// Passes the date screen's result to search as the system would.
		shadowOf(search).receiveResult(started.intent, shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());
		// The search row now shows the range as start - end.
		assertEquals(true, texts(fields).contains("2026-12-01 00:00 - 2026-12-31 23:59"));

		search.findViewById(R.id.iv_sure_add_store_list).performClick();
		FormDataSearchListActivity results = Robolectric.buildActivity(FormDataSearchListActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		ListView found = results.findViewById(R.id.store_list_info);
		// Waits for the results to load before reading them.
		idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < found.getAdapter().getCount(); i++) {
			// Only FormList items are collected; other adapter items are skipped.
			if (found.getAdapter().getItem(i) instanceof FormList) {
				ids.add(((FormList) found.getAdapter().getItem(i)).getId());
			}
		}
		// Only fr2 falls inside the dialled range, since fr1's time is earlier.
		assertEquals("[fr2]", ids.toString());
	}
}
