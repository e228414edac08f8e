/*
 * Walks the forgot-password flow from the login screen. A code is sent, read back from the
 * server's sms_codes table and entered, and then a new password is typed twice. The login screen
 * it returns to is used without typing anything, and the app context must then hold the account's
 * user id and the new password.
 */
package com.android.allin.entrance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewForgetPwdActivityTest extends ServerTest {

	@Test
	public void resetPasswordThenLoginWithTheNewOne() throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phont)).setText("13800000003");
		// The mobile typed on the login screen goes along, so the reset screen needs no phone
		// entry.
		login.findViewById(R.id.tv_forgetpwd).performClick();
		NewForgetPwdActivity activity = Robolectric.buildActivity(NewForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

		activity.findViewById(R.id.tv_sendsms).performClick();
		// Sending disables the button, which marks that the request has gone out and a code is
		// stored.
		idleUntil(() -> !activity.findViewById(R.id.tv_sendsms).isEnabled());
		((EditText) activity.findViewById(R.id.et_smscode)).setText(server.store.find("sms_codes", "mobile", "13800000003").getString("code"));
		activity.findViewById(R.id.tv_next).performClick();
		// Step two, with the password fields, shows only once the code has been accepted.
		idleUntil(() -> activity.findViewById(R.id.ll_step2).getVisibility() == View.VISIBLE);
		((EditText) activity.findViewById(R.id.et_newpwd)).setText("778899");
		((EditText) activity.findViewById(R.id.et_newpwd2)).setText("778899");
		activity.findViewById(R.id.tv_confirm).performClick();
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewLoginActivity.class.getName(), back.getComponent().getClassName());
		NewLoginActivity again = Robolectric.buildActivity(NewLoginActivity.class, back).setup().get();
		// Clicked with the fields as the returned intent filled them; the getPwd check shows that
		// the new password was used.
		again.findViewById(R.id.tv_login).performClick();
		idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);

		assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertEquals("u3", AppContext.getInstance().getUser_id());
		assertEquals("778899", AppContext.getInstance().getPwd());
	}
}
