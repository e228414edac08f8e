/*
 * Opens SharingLogActivity for sharing s1 after logging in as the second seeded user. The first
 * test adds one log row to s1 and one to s2. It expects the new s1 row to appear above the seeded
 * s1 entry and the s2 row to be absent. The second test feeds a slow downward drag over a list row
 * and expects neither a pressed state nor a long click.
 */
package com.android.allin.sharing;

import static com.android.allin.HomeActivityTest.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 共享日志（指数详情菜单里的铃铛打开，带sharing_id）：列出这个共享的变动，新的在前。种子：s1 的日志“张三把李四加入了共享”。
 */
public class SharingLogActivityTest extends ServerTest {

	@Test
	public void theLogOfTheSharingIsListedNewestFirst() throws Throwable {
		// create_at is in epoch milliseconds; the order assertion below expects this row to be
		// listed above the seeded entry.
		server.store.insert("sharing_logs", new JSONObject().fluentPut("sharing_id", "s1").fluentPut("content", "张三把王五加入了共享")
				.fluentPut("create_at", 1704153600000L));
		// Same time but a different sharing_id, so this row only shows up if the list is not
		// filtered by the intent's sharing_id.
		server.store.insert("sharing_logs", new JSONObject().fluentPut("sharing_id", "s2").fluentPut("content", "张三把赵六加入了共享")
				.fluentPut("create_at", 1704153600000L));
		login("13800000002", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharingLogActivity.class).putExtra("sharing_id", "s1");
		SharingLogActivity log = Robolectric.buildActivity(SharingLogActivity.class, intent).setup().get();
		View list = log.findViewById(R.id.listview);
		idleUntil(() -> texts(list).contains("张三把李四加入了共享"));
		int added = texts(list).indexOf("张三把王五加入了共享");
		// The message argument prints the whole list on failure; added >= 0 also makes sure the
		// new row is present at all.
		assertTrue(texts(list).toString(), added >= 0 && added < texts(list).indexOf("张三把李四加入了共享"));
		assertTrue(!texts(list).contains("张三把赵六加入了共享"));
	}

	@Test
	public void aSlowPullDownOverARowIsNoLongClick() throws Throwable {
		login("13800000002", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharingLogActivity.class).putExtra("sharing_id", "s1");
		ListView list = Robolectric.buildActivity(SharingLogActivity.class, intent).setup().get().findViewById(R.id.listview);
		// More than two children guarantees that getChildAt(1) is a laid-out row with rows on both
		// sides.
		idleUntil(() -> list.getChildCount() > 2);
		// A one-element array lets the listener lambda record the long click.
		boolean[] longClicked = {false};
		list.setOnItemLongClickListener((parent, view, position, id) -> longClicked[0] = true);
		View row = list.getChildAt(1);
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// 慢慢往下拉：先停在触摸容差之内，过了点按的时限再拉过容差，然后按住不放
		for (int i = 1; i <= 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Steps 1 to 3 move 1, 2 and 3 px over 150 ms. From step 4 the offset jumps to 40 px
			// and grows by 10 px per step up to 200 px. The finger is held for 1000 ms in total.
			list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (i < 4 ? i : 10 * i), 0));
		}
		// Although the finger stayed down for a full second, the drag must clear the pressed state
		// and cancel the long press.
		assertFalse(row.isPressed());
		assertFalse(longClicked[0]);
		// The gesture ends with ACTION_UP so the list is not left in the middle of a touch.
		list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 200, 0));
	}
}
