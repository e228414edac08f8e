/*
 * Logs in by password through the login screen against the test server. The right password leads
 * to home, with the user and identity ids stored and a token the server knows. The wrong one shows
 * an error under the password field and starts nothing. loginWith only fills the fields and
 * clicks, and each test waits for its own outcome.
 */
package com.android.allin.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.server.ServerTest;
import com.android.allin.utils.UrlList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewLoginActivityTest extends ServerTest {

	@Test
	public void passwordLoginOpensHomeInTheUsersIdentity() throws Exception {
		NewLoginActivity activity = loginWith("123456");
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		AppContext app = AppContext.getInstance();
		assertEquals("u1", app.getUser_id());
		assertEquals("c1", app.getSwitchboardIdentityId());
		assertNotNull(server.store.find("tokens", "token", app.getHncToken()));
		// Logging in also points the open API host at the test server's url.
		assertEquals(server.url(), UrlList.openapiUrlHost);
	}

	@Test
	public void wrongPasswordIsRefusedUnderThePasswordField() throws Exception {
		NewLoginActivity activity = loginWith("654321");
		TextView error = activity.findViewById(R.id.tv_pwderror);
		// Waiting for the error to appear lets the refused request finish before the null check.
		idleUntil(() -> error.getVisibility() == View.VISIBLE);

		assertEquals("密码错误", error.getText().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/**
	 * Always uses the first seeded mobile, whose password is 123456.
	 */
	private static NewLoginActivity loginWith(String pwd) {
		NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_phont)).setText("13800000001");
		((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
		activity.findViewById(R.id.tv_login).performClick();
		return activity;
	}
}
