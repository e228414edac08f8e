/*
 * Checks that choosing the personal identity in the home screen's identity list switches the
 * logged-in account to it. It logs in as seed user u1 and waits for both identities to load. It
 * then clicks the row whose name marks it personal and waits until AppContext reports p1. Finally
 * it checks the server's user row and the side menu.
 */
package com.android.allin.personui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.allin.AppContext;
import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 首页左侧菜单的身份列表（OtherAccountAdapter）：点另一个身份切换过去，个人中心随身份重建。 */
public class SwitchIdentityTest extends ServerTest {

	@Test
	public void pickingThePersonalIdentityInTheMenuSwitchesToIt() throws Throwable {
		login("13800000001", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView identities = home.findViewById(R.id.lv_identity);
		idleUntil(() -> identities.getAdapter().getCount() == 2);
		// Login enters the server-given identity (a company one in the seed), where the
		// change-password row is hidden; its later visibility shows the menu was rebuilt for the
		// new identity.
		assertEquals(View.GONE, home.findViewById(R.id.ll_update_pwd).getVisibility());

		for (int i = 0; i < 2; i++) {
			// Passing a null convertView makes the adapter inflate a fresh row, so the name can be
			// read without the ListView being laid out.
			View row = identities.getAdapter().getView(i, null, identities);
			if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals("[个人] 张三")) {
				identities.performItemClick(row, i, i);
			}
		}
		idleUntil(() -> "p1".equals(AppContext.getInstance().getSwitchboardIdentityId()));
		// A second idle runs the UI updates posted after the identity change, before the
		// visibility is checked.
		shadowOf(home.getMainLooper()).idle();

		assertEquals("p1", server.store.find("users", "id", "u1").getString("identity"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.ll_update_pwd).getVisibility());
	}
}
