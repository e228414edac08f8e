/*
 * Registers a new mobile through the two-step screen reached from login: a code first, then a name
 * and password. The server's users table must then hold the record as typed. The app context must
 * hold the new user's id and identity, which the server assigns.
 */
package com.android.allin.entrance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewRegistActivityTest extends ServerTest {

	@Test
	public void newMobileGetsACodeSetsNameAndPasswordAndIsLoggedIn() throws Exception {
		NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		login.findViewById(R.id.tv_to_regist).performClick();
		NewRegistActivity activity = Robolectric.buildActivity(NewRegistActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();

		((EditText) activity.findViewById(R.id.et_phone)).setText("13900000009");
		activity.findViewById(R.id.tv_sendsms).performClick();
		// The send button goes disabled once the code request is made, after which the code can be
		// read from sms_codes.
		idleUntil(() -> !activity.findViewById(R.id.tv_sendsms).isEnabled());
		((EditText) activity.findViewById(R.id.et_smscode)).setText(server.store.find("sms_codes", "mobile", "13900000009").getString("code"));
		activity.findViewById(R.id.tv_next).performClick();
		// The name and password fields of step two appear only after tv_next has accepted the
		// code.
		idleUntil(() -> activity.findViewById(R.id.ll_step2).getVisibility() == View.VISIBLE);
		((EditText) activity.findViewById(R.id.et_name)).setText("赵六");
		((EditText) activity.findViewById(R.id.et_pwd)).setText("abc123");
		activity.findViewById(R.id.tv_regist).performClick();
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		JSONObject user = server.store.find("users", "mobile", "13900000009");
		assertEquals("赵六", user.getString("name"));
		assertEquals("abc123", user.getString("pwd"));
		AppContext app = AppContext.getInstance();
		// Compared with the stored record rather than fixed ids, because the server creates this
		// user during the test.
		assertEquals(user.getString("id"), app.getUser_id());
		assertEquals(user.getString("identity"), app.getSwitchboardIdentityId());
	}
}
