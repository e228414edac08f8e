package com.android.allin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.android.allin.R;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.server.ServerTest;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 指数详情的心得只有一张图时点它：打开高清原图（缩略图地址里的itemnote_picture_skeletonize换成itemnote_picture），点图关闭。种子：i1 的心得 n2（列表第一条）。 */
public class SeeHighDefinitionPictureActivityTest extends ServerTest {

	@Test
	@SuppressWarnings("unchecked")
	public void tappingANotesSinglePictureShowsItsHighDefinitionOriginal() throws Throwable {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		// files is a private field of the server, so it is reached by reflection; entries are
		// keyed by the path that follows /upload/ in the URL.
		Field files = server.getClass().getDeclaredField("files");
		files.setAccessible(true);
		((Map<String, byte[]>) files.get(server)).put("itemnote_picture/a.jpg", jpeg.toByteArray());
		// 缩略图也在服务器上（小一号），像真的心得图片一样
		ByteArrayOutputStream thumbnail = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(20, 15, BufferedImage.TYPE_INT_RGB), "jpg", thumbnail);
		((Map<String, byte[]>) files.get(server)).put("itemnote_picture_skeletonize/a.jpg", thumbnail.toByteArray());
		server.store.find("item_notes", "id", "n2").put("img", new JSONArray().fluentAdd(server.url() + "/upload/itemnote_picture_skeletonize/a.jpg").toJSONString());
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("item_id", "i1").putExtra("tag", 1);
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
		ExpandableListView list = detail.findViewById(R.id.cusListView1);
		ExpandableListAdapter notes = list.getExpandableListAdapter();
		idleUntil(() -> notes.getGroupCount() == 2);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// 之前的界面打开过的不算
		}

		// The group view comes straight from the adapter, so the single image can be clicked
		// without a laid-out list.
		View single = notes.getGroupView(0, false, null, list).findViewById(R.id.iv_single_image);
		assertEquals(View.VISIBLE, single.getVisibility());
		single.performClick();
		// Because the queue was drained above, this is the intent started by the click.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SeeHighDefinitionPictureActivity.class.getName(), next.getComponent().getClassName());

		SeeHighDefinitionPictureActivity viewer = Robolectric.buildActivity(SeeHighDefinitionPictureActivity.class, next).setup().get();
		ImageView photo = viewer.findViewById(R.id.iv_photo);
		// A width of 40 tells the original apart from the 20-pixel thumbnail, and the wait also
		// covers the image loading.
		idleUntil(() -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 40);
		photo.performClick();
		// A click on the photo finishes the viewer.
		assertTrue(viewer.isFinishing());
	}
}
