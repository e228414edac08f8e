/*
 * Binds a new mobile number for u2 from the settings screen. The test switches binding on, enters
 * the number and requests a code, then types the code the test server stored for that number. Once
 * the bound-number row appears, the number must be shown on screen, saved on the user and held by
 * AppContext.
 */
package com.android.allin.personui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BindingPhoneActivityTest extends ServerTest {

	@Test
	public void codeSentToTheNewMobileBindsItToTheUser() throws Throwable {
		login("13800000002", "123456");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.rl_bindphone).performClick();
		BindingPhoneActivity activity = Robolectric.buildActivity(BindingPhoneActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

		activity.findViewById(R.id.WiperSwitch).performClick();
		((EditText) activity.findViewById(R.id.et_phone)).setText("13900000022");
		activity.findViewById(R.id.tv_getcode).performClick();
		idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) activity.findViewById(R.id.et_code)).setText(server.store.find("sms_codes", "mobile", "13900000022").getString("code"));
		// No confirm button is pressed; after the code is entered the test only waits for the
		// bound-number row to show.
		idleUntil(() -> activity.findViewById(R.id.ll_b_phonenum).getVisibility() == View.VISIBLE);

		assertEquals("13900000022", ((TextView) activity.findViewById(R.id.tv_phonetext)).getText().toString());
		assertEquals("13900000022", server.store.find("users", "id", "u2").getString("mobile"));
		// AppContext keeps the logged-in user's mobile locally, so the local copy is checked as
		// well as the server's.
		assertEquals("13900000022", AppContext.getInstance().getMobile());
	}
}
