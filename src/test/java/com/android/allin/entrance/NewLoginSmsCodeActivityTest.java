/*
 * Tests login by SMS code. One test comes from the login screen, carrying the mobile across, and
 * enters the code the server stored. The other opens the code screen directly, types the mobile,
 * and enters a code that is sure to differ. Success ends on home with ids and a server token;
 * failure shows a toast and leaves no token.
 */
package com.android.allin.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewLoginSmsCodeActivityTest extends ServerTest {

	@Test
	public void codeSentToTheMobileLogsInToHome() throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_phont)).setText("13800000002");
		// The code-login screen is reached from login, with the typed mobile passed in its intent.
		login.findViewById(R.id.tv_login_code).performClick();
		NewLoginSmsCodeActivity activity = Robolectric.buildActivity(NewLoginSmsCodeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

		activity.findViewById(R.id.tv_sendsms).performClick();
		idleUntil(() -> !activity.findViewById(R.id.tv_sendsms).isEnabled());
		((EditText) activity.findViewById(R.id.et_smscode)).setText(server.store.find("sms_codes", "mobile", "13800000002").getString("code"));
		activity.findViewById(R.id.tv_login).performClick();
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		AppContext app = AppContext.getInstance();
		assertEquals("u2", app.getUser_id());
		assertEquals("c2", app.getSwitchboardIdentityId());
		assertNotNull(server.store.find("tokens", "token", app.getHncToken()));
	}

	@Test
	public void aWrongCodeIsRefusedAndNobodyIsLoggedIn() throws Exception {
		NewLoginSmsCodeActivity activity = Robolectric.buildActivity(NewLoginSmsCodeActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_phone)).setText("13800000003");
		activity.findViewById(R.id.tv_sendsms).performClick();
		idleUntil(() -> !activity.findViewById(R.id.tv_sendsms).isEnabled());
		String code = server.store.find("sms_codes", "mobile", "13800000003").getString("code");
		((EditText) activity.findViewById(R.id.et_smscode)).setText(code.equals("000000") ? "111111" : "000000");
		activity.findViewById(R.id.tv_login).performClick();
		// The toast is the only sign of refusal, so the test waits on its text before checking
		// that nothing started.
		idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertNull(shadowOf(activity).getNextStartedActivity());
		// A null token shows that the refused code set up no session.
		assertNull(AppContext.getInstance().getHncToken());
	}
}
