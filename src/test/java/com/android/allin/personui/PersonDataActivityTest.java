/*
 * Opens a user's profile screen as u1 by passing the user_id extra directly. For u2 it waits for
 * the name, then checks the masked mobile shown in two places, the alias, the department and a
 * count. For u3 it waits for the send-message button to show and checks that tapping it starts the
 * single chat screen. text() reads a TextView's text by id.
 */
package com.android.allin.personui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.chatsingle.view.SingleChatActivity;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PersonDataActivityTest extends ServerTest {

	/** 张三登录，像通讯录里点好友（MainContactFragment）那样带着对方的user_id打开资料页。 */
	private static PersonDataActivity open(String userId) throws Throwable {
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDataActivity.class).putExtra("user_id", userId);
		return Robolectric.buildActivity(PersonDataActivity.class, intent).setup().get();
	}

	@Test
	public void contactsProfileShowsMaskedIdAliasDepartmentAndCounts() throws Throwable {
		PersonDataActivity activity = open("u2");
		TextView name = activity.findViewById(R.id.tv_username);
		// The profile loads asynchronously, and once the name has text the other fields are read.
		idleUntil(() -> name.getText().length() > 0);

		assertEquals("李四", name.getText().toString());
		// The expected mask keeps the first three and last three digits with five stars between,
		// so 13800000002 shows as 138*****002.
		assertEquals("138*****002", text(activity, R.id.tv_id));
		assertEquals("138*****002", text(activity, R.id.et_phone_set));
		assertEquals("老李", text(activity, R.id.tv_contact_name));
		assertEquals("销售部", text(activity, R.id.et_department_set));
		assertEquals("3", text(activity, R.id.tv_yuanchuanzhishucount));
	}

	/** 王五（u3）是总机账号：他的资料页有“发消息”的按钮，点它打开和他的单聊。 */
	@Test
	public void aSwitchboardAccountsProfileOffersToSendAMessage() throws Throwable {
		PersonDataActivity activity = open("u3");
		View send = activity.findViewById(R.id.iv_send_message);
		// Waiting for the button to become visible avoids clicking it before the profile has
		// loaded.
		idleUntil(() -> send.getVisibility() == View.VISIBLE);
		send.performClick();
		assertEquals(SingleChatActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static String text(PersonDataActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
