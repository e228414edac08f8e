/*
 * Opens the messages screen from the personal tab as u1, waits for one notification to be listed
 * and checks that another is absent. It then swipes the first row left with hand-made touch
 * events. Next it finds the visible delete text in a freshly built row view and clicks it, waiting
 * until the notification leaves the list and its record leaves the server. shown() walks a view
 * tree depth first looking for a visible text view with the given text.
 */
package com.android.allin.personui;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.allin.HomeActivity;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * 个人中心的“消息管理”：列出自己的通知，左滑一条点“删除”，服务器上删掉它（种子：张三 u1 的通知 nt2）。
 */
public class MyMessageActivityTest extends ServerTest {

	@Test
	public void listingNotificationsAndDeletingOne() throws Throwable {
		login("13800000001", "123456");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_tab_person).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.ll_mymsg).performClick();
		MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		ListView list = messages.findViewById(R.id.listview);
		idleUntil(() -> texts(list).contains("王五请求添加您为好友"));
		// The second text must be absent from this user's list.
		assertFalse(texts(list).contains("张三把数据共享给了您"));

		// 左滑第一条，露出“删除”
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// getChildAt counts all attached children, headers included, so skipping
		// getHeaderViewsCount gives the first notification row.
		View row = list.getChildAt(list.getHeaderViewsCount());
		// The touch starts at the row's vertical middle and at 80% of the list width, leaving room
		// to move 200 pixels left.
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.8f;
		long t = SystemClock.uptimeMillis();
		// Down, move and up share one down time and are 50 ms apart, forming a single left swipe
		// of 200 pixels.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 200, y, 0));
		// The delete view is looked up in an adapter view built after the swipe for the same
		// position. Because shown skips hidden views, null here means the swipe did not reveal it.
		View delete = shown(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "删除");
		assertNotNull(delete);
		delete.performClick();

		idleUntil(() -> !texts(list).contains("王五请求添加您为好友"));
		assertNull(server.store.find("notifications", "id", "nt2"));
	}

	/** 视图里显示着这段文字的那个视图。 */
	private static View shown(View view, String text) {
		// A view that is not visible hides its whole subtree, so the search stops at it.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof android.view.ViewGroup) {
			// Children are searched in order, and the first match found depth first is returned.
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				View found = shown(((android.view.ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
