/*
 * Opens the details of record fr1, taps the visit-place row and checks that the map detail screen
 * resolves the stored point and shows the result in a toast. The static tapDetail helper finds a
 * detail row by its label and returns the intent that row starts; the text detail test reuses it.
 */
package com.android.allin.form;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 表单记录详情（FormDataDetailsActivity）上点地图项，地图界面（FormItemMapDetailActivity）查出那个位置的地址并显示。
 * 种子记录fr1 的 fi7 拜访地点：“120.16,30.27,杭州市西湖区文三路”（经度,纬度,地址）。
 */
public class FormItemMapDetailActivityTest extends ServerTest {

	/** 打开记录的详情，点显示label的那一行，返回它打开的界面。 */
	static Intent tapDetail(String recordId, String label) throws InterruptedException {
		// The details screen is given the record id, the form id and the form name as extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDataDetailsActivity.class)
				.putExtra("form_data_id", recordId).putExtra("form_id", "f1").putExtra("form_name", "客户拜访");
		FormDataDetailsActivity details = Robolectric.buildActivity(FormDataDetailsActivity.class, intent).setup().get();
		ListView list = details.findViewById(R.id.add_store_list_info_details);
		// Waits until the loaded list contains the label, since the details are fetched
		// asynchronously.
		idleUntil(() -> texts(list).contains(label));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is inflated fresh from the adapter; rows whose layout has no name view are
			// skipped.
			View row = list.getAdapter().getView(i, null, list);
			View name = row.findViewById(R.id.tv_add_store_list_item_name);
			if (name != null && label.equals(((android.widget.TextView) name).getText().toString())) {
				list.performItemClick(row, i, i);
				// The details screen starts the item screen without a result request, so the plain
				// started-activity queue is read.
				return shadowOf(details).getNextStartedActivity();
			}
		}
		// Fails with the label when no row carries it.
		throw new AssertionError(label);
	}

	@Test
	public void theMapShowsTheAddressOfTheStoredPlace() throws Throwable {
		login("13800000001", "123456");
		Intent next = tapDetail("fr1", "拜访地点");
		assertEquals(FormItemMapDetailActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(FormItemMapDetailActivity.class, next).setup();
		// String.valueOf turns a missing toast into "null", so the wait simply continues until the
		// lookup toast arrives.
		idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("附近"));
		// The toast shows the point as latitude then longitude, five decimals each, followed by
		// 附近.
		assertEquals("北纬30.27000° 东经120.16000°附近", ShadowToast.getTextOfLatestToast());
	}
}
