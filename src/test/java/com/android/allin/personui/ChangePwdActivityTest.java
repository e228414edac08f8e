/*
 * Checks password changes against the test server. Logged in as u1 under identity p1, the change
 * is opened from the home screen's personal tab. After confirming, both the stored password and
 * AppContext's copy must hold the new one. Logged in as u2 with a wrong old password, the screen
 * stays open with an error toast and neither copy changes.
 */
package com.android.allin.personui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePwdActivityTest extends ServerTest {

	@Test
	public void personalIdentityChangesItsPasswordFromThePersonalCentre() throws Throwable {
		// The third login argument picks the identity the change is made under.
		login("13800000001", "123456", "p1");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_person).performClick();
		// Idling lets the personal tab lay out, so its password row exists before it is clicked.
		shadowOf(home.getMainLooper()).idle();
		home.findViewById(R.id.ll_update_pwd).performClick();
		ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

		((EditText) activity.findViewById(R.id.et_oldpwd)).setText("123456");
		((EditText) activity.findViewById(R.id.et_newpwd)).setText("246810");
		activity.findViewById(R.id.tv_confirm).performClick();
		idleUntil(activity::isFinishing);

		assertEquals("246810", server.store.find("users", "id", "u1").getString("pwd"));
		assertEquals("246810", AppContext.getInstance().getPwd());
	}

	@Test
	public void aWrongOldPasswordIsRefusedAndBothPasswordsStay() throws Throwable {
		login("13800000002", "123456", "p2");
		// This case builds the screen directly, since only the server's answer to a wrong old
		// password is checked.
		ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_oldpwd)).setText("000000");
		((EditText) activity.findViewById(R.id.et_newpwd)).setText("246810");
		activity.findViewById(R.id.tv_confirm).performClick();
		idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

		// This is checked after the error toast appears, so any finish started by the refusal
		// would already show.
		assertFalse(activity.isFinishing());
		assertEquals("123456", server.store.find("users", "id", "u2").getString("pwd"));
		assertEquals("123456", AppContext.getInstance().getPwd());
	}
}
