package com.android.allin.personui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PersonDataActivityTest extends ServerTest {

	@Test
	public void contactsProfileShowsMaskedIdAliasDepartmentAndCounts() throws Throwable {
		login("13800000001", "123456");
		// 通讯录里点好友：MainContactFragment带着好友的user_id打开
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDataActivity.class).putExtra("user_id", "u2");
		PersonDataActivity activity = Robolectric.buildActivity(PersonDataActivity.class, intent).setup().get();
		TextView name = activity.findViewById(R.id.tv_username);
		idleUntil(() -> name.getText().length() > 0);

		assertEquals("李四", name.getText().toString());
		assertEquals("138*****002", text(activity, R.id.tv_id));
		assertEquals("138*****002", text(activity, R.id.et_phone_set));
		assertEquals("老李", text(activity, R.id.tv_contact_name));
		assertEquals("销售部", text(activity, R.id.et_department_set));
		assertEquals("3", text(activity, R.id.tv_yuanchuanzhishucount));
	}

	private static String text(PersonDataActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
