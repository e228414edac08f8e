/*
 * Checks the entry screen. The running application must be an AppContext, and the version label is
 * checked. The agreement text must hold exactly two clickable spans with the expected texts, and
 * the login card must start NewLoginActivity.
 */
package com.android.allin.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntranceActivityTest {

	@Test
	public void entryScreenShowsVersionAgreementAndOpensLogin() {
		// The test relies on the runner creating AppContext as the application, the same class the
		// app runs under.
		assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
		EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		// Idling the main looper runs work posted during setup, so the labels are filled in before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();

		TextView banben = activity.findViewById(R.id.tv_banben);
		assertTrue(banben.getText().toString().endsWith("当前版本V:1.0"));

		CharSequence msg = ((TextView) activity.findViewById(R.id.tv_msg)).getText();
		// The test expects getSpans to return the user-agreement span first and the privacy-policy
		// span second.
		ClickableSpan[] links = ((Spanned) msg).getSpans(0, msg.length(), ClickableSpan.class);
		assertEquals(2, links.length);
		assertEquals("用户协议", spanText(msg, links[0]));
		assertEquals("隐私政策", spanText(msg, links[1]));

		activity.findViewById(R.id.cv_login).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * Returns the text a span covers, from its start up to its end.
	 */
	private static String spanText(CharSequence text, Object span) {
		Spanned s = (Spanned) text;
		return text.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
	}
}
