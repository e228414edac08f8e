/*
 * Opens the search screen from the f1 record list, sets conditions through the screen each
 * condition row opens, confirms, and reads the record ids the result list shows. tap finds a
 * condition row by its text, open builds the screen it started after checking its class, and
 * answer returns that screen's result to the search screen. found clicks confirm, builds the
 * result list and waits until it shows records or its no-data view, so an empty result also ends
 * the wait. One test combines a text and a dictionary condition; the other uses a number range on
 * a field it first marks indexed.
 */
package com.android.allin.form;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.allin.R;
import com.android.allin.bean.FormList;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * 表单记录的搜索（FormDataListActivity的搜索按钮打开）：按每个可查询项选条件（文字 FormDataSearchTextActivity、
 * 数字范围 FormDataSearchDoubleActivity、字典 FormItemDictionaryActivity），确定后结果列表（FormDataSearchListActivity）只列出符合的记录。
 * 种子记录：fr1 华联超市（浙江，拜访人数3），fr2 苏果超市（江苏，拜访人数2）。
 */
public class NewFormDataSearchActivityTest extends ServerTest {

	private static NewFormDataSearchActivity openSearch() throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDataListActivity.class).putExtra("id", "f1").putExtra("name", "客户拜访");
		FormDataListActivity list = Robolectric.buildActivity(FormDataListActivity.class, intent).setup().get();
		list.findViewById(R.id.bt_search).performClick();
		// Search is started without a result request, unlike the add button.
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(NewFormDataSearchActivity.class.getName(), next.getComponent().getClassName());
		NewFormDataSearchActivity search = Robolectric.buildActivity(NewFormDataSearchActivity.class, next).setup().get();
		ListView fields = search.findViewById(R.id.listview);
		// Waits until the condition list includes the province row, which marks the fields as
		// loaded.
		idleUntil(() -> texts(fields).contains("省份"));
		return search;
	}

	/** 点搜索条件里名为name的那一项，返回它打开的界面。 */
	private static ShadowActivity.IntentForResult tap(NewFormDataSearchActivity search, String name) {
		ListView fields = search.findViewById(R.id.listview);
		ListAdapter rows = fields.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row is built from the adapter and matched on any text it shows.
			View row = rows.getView(i, null, fields);
			if (texts(row).contains(name)) {
				// The row position doubles as the item id.
				fields.performItemClick(row, i, i);
				return shadowOf(search).getNextStartedActivityForResult();
			}
		}
		throw new AssertionError(name);
	}

	private static <T extends Activity> T open(ShadowActivity.IntentForResult started, Class<T> type) {
		// Fails early if the tapped row opened a different screen type.
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	private static void answer(Activity search, ShadowActivity.IntentForResult started, Activity screen) {
		// Hands the condition screen's result code and intent to the search screen as the answer
		// to the matching request.
		shadowOf(search).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	/** 点确定，等结果列表，返回列出的记录id。 */
	private static List<String> found(NewFormDataSearchActivity search) throws InterruptedException {
		search.findViewById(R.id.iv_sure_add_store_list).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		FormDataSearchListActivity results = Robolectric.buildActivity(FormDataSearchListActivity.class, next).setup().get();
		ListView list = results.findViewById(R.id.store_list_info);
		View none = results.findViewById(R.id.form_search_no_data);
		// Either a listed record or a visible no-data view ends the wait; without the second case
		// a search with no matches would never meet the condition.
		idleUntil(() -> ids(list).size() > 0 || none.getVisibility() == View.VISIBLE);
		return ids(list);
	}

	private static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<>();
		// The adapter is checked on every pass, so a list without one yields no ids; items that
		// are not FormList are skipped.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof FormList) {
				ids.add(((FormList) list.getAdapter().getItem(i)).getId());
			}
		}
		return ids;
	}

	@Test
	public void aTextAndADictionaryConditionFindTheMatchingRecord() throws Throwable {
		login("13800000001", "123456");
		NewFormDataSearchActivity search = openSearch();

		// The text 超市 matches both seeded names, so this condition alone keeps fr1 and fr2.
		ShadowActivity.IntentForResult started = tap(search, "客户名称");
		FormDataSearchTextActivity text = open(started, FormDataSearchTextActivity.class);
		((EditText) text.findViewById(R.id.tv_store_list_itemname)).setText("超市");
		text.findViewById(R.id.save_add_store_list_iteminfo).performClick();
		answer(search, started, text);

		started = tap(search, "省份");
		FormItemDictionaryActivity dictionary = open(started, FormItemDictionaryActivity.class);
		ListView options = dictionary.findViewById(R.id.lv_select_item_type);
		// Waits for the two province options; index 1 is the second option, 江苏, as the next
		// assertion confirms.
		idleUntil(() -> options.getAdapter().getCount() == 2);
		options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
		answer(search, started, dictionary);
		// The chosen value is shown on the search screen.
		assertEquals(true, texts(search.findViewById(R.id.listview)).contains("江苏"));

		// Only fr2 is in 江苏, so the combined conditions leave just fr2.
		assertEquals("[fr2]", found(search).toString());
	}

	@Test
	public void aNumberRangeFindsTheRecordsWithin() throws Throwable {
		// Marks fi2 indexed in the server store before login; the test then finds a 拜访人数 row among
		// the conditions.
		server.store.find("form_items", "id", "fi2").put("indexed", true);
		login("13800000001", "123456");
		NewFormDataSearchActivity search = openSearch();

		ShadowActivity.IntentForResult started = tap(search, "拜访人数");
		FormDataSearchDoubleActivity range = open(started, FormDataSearchDoubleActivity.class);
		((EditText) range.findViewById(R.id.tv_first_date)).setText("3");
		((EditText) range.findViewById(R.id.tv_second_date)).setText("5");
		// The range 3 to 5 takes fr1, with 3 visitors, and leaves out fr2, with 2.
		range.findViewById(R.id.save_add_store_list_iteminfo).performClick();
		answer(search, started, range);
		// The search screen shows the range as "3 - 5".
		assertEquals(true, texts(search.findViewById(R.id.listview)).contains("3 - 5"));

		assertEquals("[fr1]", found(search).toString());
	}
}
