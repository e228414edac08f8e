/*
 * Follows the share path step by step. It opens the ranking for module m4 directly by intent and
 * waits for the header total. It then clicks the user's own cell, picks share in the popup, and
 * builds the activity the ranking starts. The share screen must show totals the server computes
 * from the seed: 37 units for the leader and 89 in all from three people (37 + 26 + 26).
 */
package com.android.allin.QiFeng;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 晒一晒（排行TiHeActivity里点自己那一格，弹窗里点分享打开）：显示服务器算出的名次、销量、总销量和参赛人数。
 * 种子：m4 销量排行，张三（u1）的 i6 37台第一，三人共 89台。
 */
public class ShaiYiShaiTest extends ServerTest {

	@Test
	public void theSharePageShowsTheUsersRankAndTheTotals() throws Throwable {
		login("13800000001", "123456", "c1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiHeActivity.class).putExtra("moduleid", "m4");
		TiHeActivity ranking = Robolectric.buildActivity(TiHeActivity.class, intent).setup().get();
		TextView total = ranking.findViewById(R.id.tv_total_number);
		// The click is deferred until the header total is filled, that is, until the ranking data
		// has arrived.
		idleUntil(() -> total.getText().length() > 0);
		ranking.findViewById(R.id.tihe_first_add).performClick();
		// The popup is taken as the last one the application showed, so no other popup may open
		// between the click and this line.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.tihe_fenxiang).performClick();
		// getNextStartedActivity takes the recorded intent. Robolectric does not launch it, so the
		// share activity is built from it by hand.
		Intent next = shadowOf(ranking).getNextStartedActivity();
		assertEquals(ShaiYiShai.class.getName(), next.getComponent().getClassName());
		ShaiYiShai share = Robolectric.buildActivity(ShaiYiShai.class, next).setup().get();
		idleUntil(() -> text(share, R.id.tv_name).length() > 0);
		assertEquals("销量排行", text(share, R.id.title));
		assertEquals("张三销量", text(share, R.id.tv_name));
		assertEquals("冠军", text(share, R.id.tv_touxian));
		assertEquals("37台", text(share, R.id.tv_xiaoliang));
		assertEquals(View.VISIBLE, share.findViewById(R.id.rl_below).getVisibility());
		// The four spaces between the two figures are part of the expected text.
		assertEquals("总销量89台    参赛人数3人", text(share, R.id.tv_zongxiaoliang));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
