package com.android.allin.personui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.android.allin.R;
import com.android.allin.entrance.NewLoginActivity;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangeNameActivityTest extends ServerTest {

	@Test
	public void withoutAValidTokenTheServerRefusesAndTheAppOpensLogin() throws Exception {
		ChangeNameActivity activity = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_name_resive)).setText("赵六");
		activity.findViewById(R.id.iv_confirm).performClick();
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals(NewLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("张三", server.store.find("users", "id", "u1").getString("name"));
	}
}
