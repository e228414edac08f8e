/*
 * Tests the note-writing flow against the fake server. A written note is stored for the item,
 * passed back to ItemDetailActivity as an activity result, and shown first in the note list.
 * Picked pictures are uploaded in the order they were picked. Both tests log in over simulated
 * WiFi so that the note goes to the server and is not kept only offline.
 */
package com.android.allin.itemnote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.bean.ItemNotesList;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.server.ServerTest;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

/** 在指数详情里写心得：心得（和选的图片，按选的顺序）存到服务器，回到详情后出现在心得列表的最前面。种子：i1 上海销售额（原创人u1）有两条心得。 */
public class NewNoteActivityTest extends ServerTest {

	/** 像手机连着WiFi一样（Robolectric默认的移动网络没有extraInfo，AppContext.getNetworkType()当它没有网络，心得只存离线），张三登录。 */
	private static void loginOnWifi() throws Throwable {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks the active network as connected WiFi: type TYPE_WIFI, subtype 0, available true.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		login("13800000001", "123456");
	}

	@Test
	public void aWrittenNoteIsStoredAndShowsInTheItemsNotes() throws Throwable {
		// Inserts a "paid" record for user u1 into the server store before logging in.
		server.store.insert("paid", new JSONObject().fluentPut("user_id", "u1"));
		loginOnWifi();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("item_id", "i1").putExtra("tag", 1);
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
		ExpandableListAdapter notes = ((ExpandableListView) detail.findViewById(R.id.cusListView1)).getExpandableListAdapter();
		// Waits for the two seeded notes to load. A later count of 3 then proves that exactly one
		// note was added.
		idleUntil(() -> notes.getGroupCount() == 2);

		detail.findViewById(R.id.rl_write_note_parent).performClick();
		// The write-note click starts NewNoteActivity for a result. This request intent is kept so
		// the result can be handed back to the detail screen further down.
		ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(NewNoteActivity.class.getName(), started.intent.getComponent().getClassName());
		NewNoteActivity note = Robolectric.buildActivity(NewNoteActivity.class, started.intent).setup().get();
		((EditText) note.findViewById(R.id.note_context_newnote)).setText("上海新店开业，销售额翻倍");
		note.findViewById(R.id.main_bt_confirm_newnote).performClick();
		// Saving happens asynchronously. The note activity finishing is the signal that the server
		// has answered.
		idleUntil(note::isFinishing);

		JSONObject stored = server.store.find("item_notes", "content", "上海新店开业，销售额翻倍");
		assertEquals("i1", stored.getString("item_id"));
		assertEquals("u1", stored.getString("user_id"));

		// Robolectric does not deliver activity results by itself. Passing the note's result code
		// and intent to the detail screen makes it reload its notes.
		shadowOf(detail).receiveResult(started.intent, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
		idleUntil(() -> notes.getGroupCount() == 3);
		// The new note is expected at group 0, ahead of the two seeded ones.
		ItemNotesList first = (ItemNotesList) notes.getGroup(0);
		assertEquals(stored.getString("id"), first.getId());
		assertEquals("上海新店开业，销售额翻倍", first.getContent());
	}

	/** 在i2杭州销售额的详情点“写心得”（带item_id、user_id打开），从相册先选b再选a，发出的心得里图片也是先b后a。 */
	@Test
	public void pickedPicturesAreStoredInTheOrderPicked() throws Throwable {
		// mDataList is static and outlives a single activity. Clearing it stops pictures left over
		// from another test from joining this note.
		NewNoteActivity.mDataList.clear();
		loginOnWifi();
		Robolectric.setupContentProvider(ImageBucketChooseActivityTest.Media.class, MediaStore.AUTHORITY);
		for (String name : new String[] {"a.jpg", "b.jpg"}) {
			File f = new File(Environment.getExternalStorageDirectory(), name);
			// Writes real 4x4 RGB JPEG files, so the stored paths point to readable images when
			// the note is sent.
			ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", f);
			ImageBucketChooseActivityTest.image(f.getPath(), "b1", "Camera");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewNoteActivity.class).putExtra("item_id", "i2").putExtra("user_id", "u1");
		// Choosing indices 1 then 0 in bucket "Camera" picks b.jpg before a.jpg.
		NewNoteActivity note = ImageBucketChooseActivityTest.choose(Robolectric.buildActivity(NewNoteActivity.class, intent).setup().get(), "Camera", 1, 0);
		note.findViewById(R.id.main_bt_confirm_newnote).performClick();
		idleUntil(note::isFinishing);
		String img = server.store.find("item_notes", "item_id", "i2").getString("img");
		// The regex only matches if b.jpg (followed by a quote) appears before a.jpg in the stored
		// img string. On failure the message is the img string itself.
		assertTrue(img, img.matches(".*b\\.jpg\".*a\\.jpg.*"));
	}
}
