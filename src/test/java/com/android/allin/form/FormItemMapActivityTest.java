/*
 * Checks the map field, position 6 of form f1, on the add screen both with and without a location
 * fix. Each test opens the add screen, taps the map row, builds the map screen and waits on its
 * status text, confirms, hands the result back and submits. With the amap.location property set,
 * the located point is stored; without it, the screen reports failure and the record has no value
 * for that field. The property is cleared after each test so a fix never carries into the next
 * one.
 */
package com.android.allin.form;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * 新增表单记录时的地图项（fi7 拜访地点，像NewFormDataAddActivity一样打开FormItemMapActivity）：定位到的位置和地址存进记录，
 * 形如“经度,纬度,地址”。位置取自定位替身的设置 amap.location（“纬度,经度”）。
 */
public class FormItemMapActivityTest extends ServerTest {

	/**
	 * Every test runs with a connected Wi-Fi network so the record reaches the server on submit.
	 */
	@Before
	public void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@After
	public void noLocation() {
		System.clearProperty("amap.location");
	}

	@Test
	public void theLocatedPlaceIsStoredWithTheRecord() throws Throwable {
		// Latitude comes first in the property: 30.27 north, then 120.16 east.
		System.setProperty("amap.location", "30.27,120.16");
		login("13800000001", "123456");
		NewFormDataAddActivity add = FormItemDictionaryActivityTest.openAdd();
		// Position 6 is the seventh row, fi7.
		ShadowActivity.IntentForResult started = FormItemDictionaryActivityTest.tap(add, 6);
		assertEquals(FormItemMapActivity.class.getName(), started.intent.getComponent().getClassName());
		ActivityController<FormItemMapActivity> screen = Robolectric.buildActivity(FormItemMapActivity.class, started.intent).setup();
		TextView state = screen.get().findViewById(R.id.tv_map_loading);
		// Locating completes asynchronously; the loop waits for the success prefix before the
		// exact text is checked.
		idleUntil(() -> state.getText().toString().startsWith("定位成功"));
		// The status shows latitude then longitude, each to five decimals: 30.27 becomes 30.27000.
		assertEquals("定位成功  北纬30.27000° 东经120.16000°", state.getText().toString());
		screen.get().findViewById(R.id.tv_sure_maplocation).performClick();
		// Passes the map screen's result back to the add screen before submitting.
		FormItemDictionaryActivityTest.answer(add, started, screen);

		JSONObject record = FormItemDictionaryActivityTest.submit(add);
		// The stored value flips the order to longitude then latitude, followed by the address
		// part, which here equals the coordinate text shown after the success prefix.
		assertEquals("120.16,30.27,北纬30.27000° 东经120.16000°", record.getJSONObject("data").getString("fi7"));
	}

	@Test
	public void withoutAFixTheScreenSaysSoAndNoPlaceIsKept() throws Throwable {
		// No amap.location property is set here, so locating fails.
		login("13800000001", "123456");
		NewFormDataAddActivity add = FormItemDictionaryActivityTest.openAdd();
		ShadowActivity.IntentForResult started = FormItemDictionaryActivityTest.tap(add, 6);
		ActivityController<FormItemMapActivity> screen = Robolectric.buildActivity(FormItemMapActivity.class, started.intent).setup();
		TextView state = screen.get().findViewById(R.id.tv_map_loading);
		idleUntil(() -> state.getText().toString().startsWith("定位失败"));
		// Confirming without a fix still returns a result to the add screen.
		screen.get().findViewById(R.id.tv_sure_maplocation).performClick();
		FormItemDictionaryActivityTest.answer(add, started, screen);

		JSONObject record = FormItemDictionaryActivityTest.submit(add);
		// fi7 comes back null: no place is kept in the record.
		assertEquals(null, record.getJSONObject("data").getString("fi7"));
	}
}
