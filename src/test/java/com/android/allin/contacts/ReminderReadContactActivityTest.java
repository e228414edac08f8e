/*
 * Follows the phone-contacts entry on the contacts tab through its first-time reminder. The first
 * tap starts ReminderReadContactActivity, and agreeing there starts NewPhoneAndRequestActivity. A
 * second tap on the same tab goes straight to the contacts screen, so the agreement has to be
 * remembered between the two taps.
 */
package com.android.allin.contacts;

import static com.android.allin.HomeActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.fragment.MainContactFragment;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 第一次在通讯录页点“手机通讯录”先出读取通讯录的提醒；同意后进入手机通讯录，之后再点就直接进入。 */
public class ReminderReadContactActivityTest extends ServerTest {

	@Test
	public void agreeingOnceOpensThePhoneContactsFromThenOn() throws Throwable {
		login("13800000001", "123456");
		// READ_CONTACTS is granted before anything runs, so the test covers only the reminder step
		// and not a permission request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_contact).performClick();
		tab(home, MainContactFragment.class).findViewById(R.id.rl_myphonelist).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(ReminderReadContactActivity.class.getName(), opened.getComponent().getClassName());

		ReminderReadContactActivity reminder = Robolectric.buildActivity(ReminderReadContactActivity.class, opened).setup().get();
		reminder.findViewById(R.id.tv_agree).performClick();
		assertEquals(NewPhoneAndRequestActivity.class.getName(), shadowOf(reminder).getNextStartedActivity().getComponent().getClassName());

		// The same home screen and fragment are tapped again; the only difference from the first
		// tap is the agreement already given.
		tab(home, MainContactFragment.class).findViewById(R.id.rl_myphonelist).performClick();
		assertEquals(NewPhoneAndRequestActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
