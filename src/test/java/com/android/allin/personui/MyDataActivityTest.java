/*
 * Logs in as the second seeded user and, from HomeActivity, opens the personal tab and its my-data
 * entry. MyDataActivity is then built from the intent that HomeActivity fired. The test checks
 * that the pager lists this user's items but not another user's, and then switches to the module
 * page. Finally it scrolls smoothly back to the first page, stepping the main looper and
 * computeScroll frame by frame.
 */
package com.android.allin.personui;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 个人中心的“我的数据”：第一页列出自己建的指数，点模板图标列出自己建的模板（种子：李四 u2 的指数 i7、i9、i10，模板 m5 门店）。
 */
public class MyDataActivityTest extends ServerTest {

	@Test
	public void showsTheUsersOwnItemsAndModules() throws Throwable {
		login("13800000002", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_person).performClick();
		// The tab switch is posted to the main looper, so it is drained before ll_mydata is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.ll_mydata).performClick();
		// Robolectric records the started activity without launching it, so it is built here from
		// the exact intent HomeActivity sent.
		MyDataActivity data = Robolectric.buildActivity(MyDataActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		View pages = data.findViewById(R.id.viewpager);
		idleUntil(() -> texts(pages).containsAll(List.of("李四销量", "门店说明", "门店客流")));
		assertFalse(texts(pages).contains("张三销量"));

		data.findViewById(R.id.iv_icon_mydiy).performClick();
		idleUntil(() -> texts(pages).contains("门店"));

		// 平滑翻回第一页：页面在之后的每一帧（computeScroll）里移过去
		ViewPager pager = (ViewPager) pages;
		// After the module icon is clicked the pager sits on page one, whose scroll offset equals
		// one page width.
		assertEquals(pager.getWidth(), pager.getScrollX());
		pager.setCurrentItem(0, true);
		// 60 frames of 16 ms give the smooth scroll 960 ms of simulated time; each computeScroll
		// call applies the scroller's position for that frame.
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			pager.computeScroll();
		}
		assertEquals(0, pager.getScrollX());
	}
}
