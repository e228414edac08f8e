/*
 * Logs two accounts in one after the other, then opens the account switcher from the personal tab
 * on home. It checks the list order, the mobile carried back to the login screen, and the user id
 * that the final login ends in. loginWith runs each login through the real login screen, so the
 * recent-account list is filled before home is built.
 */
package com.android.allin.entrance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.HomeActivityTest;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 个人中心的“账号切换”：列出最近登录过的账号（最近的在前），点一个带着它保存的密码回到登录界面，一点登录就进入那个账号。 */
public class NewChangeAccountActivityTest extends ServerTest {

	@Test
	public void tappingARecentAccountLogsItIn() throws Throwable {
		// The older login goes first, so in a newest-first list it comes second.
		loginWith("13800000002");
		loginWith("13800000001");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_person).performClick();
		// Idling the main looper runs the work that the tab click posted, before the logout row is
		// clicked.
		shadowOf(home.getMainLooper()).idle();
		home.findViewById(R.id.tv_loginout).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(NewChangeAccountActivity.class.getName(), next.getComponent().getClassName());

		NewChangeAccountActivity accounts = Robolectric.buildActivity(NewChangeAccountActivity.class, next).setup().get();
		ListView list = accounts.findViewById(R.id.lv_account);
		// Each account shows two texts, name then mobile, so four strings mean two rows, with the
		// last login at index 0.
		assertEquals(Arrays.asList("张三", "13800000001", "李四", "13800000002"), HomeActivityTest.texts(list));
		// Builds the view for position 1, the earlier login, so performItemClick gets a row view
		// as a real tap would.
		View lisi = list.getAdapter().getView(1, null, list);
		list.performItemClick(lisi, 1, 1);
		Intent login = shadowOf(accounts).getNextStartedActivity();
		assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());

		NewLoginActivity screen = Robolectric.buildActivity(NewLoginActivity.class, login).setup().get();
		// The mobile field arrives filled from the intent, and no password is typed, so the login
		// that follows uses what the switcher sent.
		assertEquals("13800000002", ((EditText) screen.findViewById(R.id.et_phont)).getText().toString());
		screen.findViewById(R.id.tv_login).performClick();
		idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// u2 belongs to the account that logged in first, which shows the switch took effect
		// rather than the last session.
		assertEquals("u2", AppContext.getInstance().getUser_id());
	}

	private static void loginWith(String mobile) throws InterruptedException {
		NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_phont)).setText(mobile);
		((EditText) activity.findViewById(R.id.et_pwd)).setText("123456");
		activity.findViewById(R.id.tv_login).performClick();
		idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// Takes the started home intent, so it is not left over for the lookups that come later in
		// the test.
		shadowOf(activity).getNextStartedActivity();
	}
}
