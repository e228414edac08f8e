/*
 * Opens each of the entrance screen's two links by calling its link span directly, as a tap would.
 * It then checks which screen starts and what that screen's title and body show. openLink does the
 * part common to both tests, with index 0 for the agreement and 1 for privacy.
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

import com.android.allin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 入口界面底部的两个链接：“用户协议”打开协议界面，“隐私政策”打开隐私政策界面，各显示自己的标题和正文。 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationAgreementActivityTest {

	@Test
	public void theAgreementLinkOpensTheAgreement() {
		TextView page = openLink(0, RegistrationAgreementActivity.class);
		assertEquals("用户协议", ((TextView) page.getRootView().findViewById(R.id.tv_text)).getText().toString());
		assertTrue(page.getText().toString().startsWith("欢迎使用本应用"));
	}

	@Test
	public void thePrivacyLinkOpensThePrivacyPolicy() {
		TextView page = openLink(1, PrivacyPolicyActivity.class);
		assertEquals("隐私政策", ((TextView) page.getRootView().findViewById(R.id.tv_text)).getText().toString());
		assertTrue(page.getText().toString().startsWith("我们重视您的个人信息和隐私"));
	}

	/** 在入口界面点第at个链接，打开它启动的界面，返回界面的正文。 */
	private static TextView openLink(int at, Class<? extends RegistrationAgreementActivity> expected) {
		EntranceActivity entrance = Robolectric.buildActivity(EntranceActivity.class).setup().get();
		// Runs work posted during setup, so the tv_msg text and its spans are in place before
		// being read.
		shadowOf(Looper.getMainLooper()).idle();
		TextView msg = entrance.findViewById(R.id.tv_msg);
		Spanned text = (Spanned) msg.getText();
		// Index at picks among the ClickableSpans found over the whole text; calling onClick does
		// what a tap would, without locating the link on screen.
		text.getSpans(0, text.length(), ClickableSpan.class)[at].onClick(msg);
		Intent next = shadowOf(entrance).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// Both screens are built as RegistrationAgreementActivity, since the bound on expected
		// makes PrivacyPolicyActivity a subclass of it.
		RegistrationAgreementActivity page = Robolectric.buildActivity(expected, next).setup().get();
		return page.findViewById(R.id.tv_content);
	}
}
