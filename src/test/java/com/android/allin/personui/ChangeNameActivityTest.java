/*
 * Covers renaming the user in two cases. With no login, the server refuses the new name, the app
 * starts the login screen, and the stored name stays unchanged. Logged in as u1, a rename opened
 * from settings is saved on the server, and settings shows it after a pause and resume.
 */
package com.android.allin.personui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.entrance.NewLoginActivity;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ChangeNameActivityTest extends ServerTest {

	@Test
	public void withoutAValidTokenTheServerRefusesAndTheAppOpensLogin() throws Exception {
		ChangeNameActivity activity = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_name_resive)).setText("赵六");
		activity.findViewById(R.id.iv_confirm).performClick();
		// peekNextStartedActivity leaves the intent queued, so the assertion below can still take
		// it.
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals(NewLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// u1's stored name is unchanged, showing that the refused request wrote nothing.
		assertEquals("张三", server.store.find("users", "id", "u1").getString("name"));
	}

	@Test
	public void loggedInUserRenamesFromSettingsAndTheServerKeepsIt() throws Throwable {
		login("13800000001", "123456");
		// The controller is kept, not just the activity, so the settings screen can be paused and
		// resumed later.
		ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
		settings.get().findViewById(R.id.rl_changename).performClick();
		ChangeNameActivity activity = Robolectric.buildActivity(ChangeNameActivity.class, shadowOf(settings.get()).getNextStartedActivity()).setup().get();
		((EditText) activity.findViewById(R.id.et_name_resive)).setText("张小三");
		activity.findViewById(R.id.iv_confirm).performClick();
		idleUntil(activity::isFinishing);

		assertEquals("张小三", server.store.find("users", "id", "u1").getString("name"));
		// The rename screen returns no data to settings here, so the new name is expected to show
		// after settings goes through pause and resume.
		settings.pause().resume();
		assertEquals("张小三", ((TextView) settings.get().findViewById(R.id.tv_name)).getText().toString());
	}
}
