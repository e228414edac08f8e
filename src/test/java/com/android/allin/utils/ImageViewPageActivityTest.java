/*
 * Gives note n2 of item i1 two thumbnail URLs and opens the item's detail screen. It clicks the
 * second picture in the first note's picture grid and follows the started intent into the image
 * viewer. It then checks the page count, that the viewer opens on index 1, and that the indicator
 * points track the current page.
 */
package com.android.allin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.android.allin.R;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 指数详情的心得里点一张图片：两张以上时翻页看大图，打开点的那张，下面的点标出第几张。种子：i1 的心得 n2（最新，列表第一条），这里给它两张图。 */
public class ImageViewPageActivityTest extends ServerTest {

	@Test
	public void tappingANotesSecondPictureOpensTheViewerOnIt() throws Throwable {
		String a = server.url() + "/upload/itemnote_picture_skeletonize/a.jpg";
		String b = server.url() + "/upload/itemnote_picture_skeletonize/b.jpg";
		// The img column holds a JSON array string of URLs; with two entries, the note shows a
		// picture grid instead of the single image view.
		server.store.find("item_notes", "id", "n2").put("img", new JSONArray().fluentAdd(a).fluentAdd(b).toJSONString());
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("item_id", "i1").putExtra("tag", 1);
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
		ExpandableListView list = detail.findViewById(R.id.cusListView1);
		ExpandableListAdapter notes = list.getExpandableListAdapter();
		// A group count of 2 means the notes have loaded.
		idleUntil(() -> notes.getGroupCount() == 2);

		// The group view is built straight from the adapter, so its child views can be used
		// without the list being laid out or scrolled.
		AdapterView<?> pictures = notes.getGroupView(0, false, null, list).findViewById(R.id.rv_note_image);
		assertEquals(View.VISIBLE, pictures.getVisibility());
		// Clicks position 1 with id 1, the second picture, using a view taken fresh from the
		// grid's adapter.
		pictures.performItemClick(pictures.getAdapter().getView(1, null, pictures), 1, 1);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ImageViewPageActivity.class.getName(), next.getComponent().getClassName());

		ImageViewPageActivity viewer = Robolectric.buildActivity(ImageViewPageActivity.class, next).setup().get();
		ViewPager pager = viewer.findViewById(R.id.viewpagerimage);
		LinearLayout dots = viewer.findViewById(R.id.ll_point);
		assertEquals(2, pager.getAdapter().getCount());
		// Page 1 shows the tapped picture and only its point is enabled; setting page 0 moves the
		// enabled point to the first dot.
		assertEquals(1, pager.getCurrentItem());
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(1).isEnabled());
		pager.setCurrentItem(0);
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
	}
}
