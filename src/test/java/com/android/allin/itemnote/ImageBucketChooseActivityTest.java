/*
 * Adds pictures to a new note through the album picker. Media stands in for the device media store
 * and is registered under MediaStore.AUTHORITY before any image is added. openNewNote() starts
 * from a clean static image list and reaches the note screen from item detail. choose() opens the
 * + cell, picks 相册, picks an album by name, clicks the given picture positions and presses 完成. The
 * test checks the note's shared image list and grid afterwards.
 */
package com.android.allin.itemnote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.bean.ImageItem;
import com.android.allin.item.ItemDetailActivity;
import com.android.allin.server.ServerTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 写心得时加图片：点图片格里的“+”选“相册”，列出媒体库的相册，进一个相册点选图片，完成后回到心得，图片格里是选中的图片。 */
public class ImageBucketChooseActivityTest extends ServerTest {

	/** 设备的媒体库：一张图片表（_id、路径、相册id、相册名）。 */
	public static class Media extends ContentProvider {
		/**
		 * Each row holds four values: id, path, album id and album name, in that order.
		 */
		private final List<Object[]> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Every query returns all rows whatever the selection or sort order; the projection
			// must name exactly four columns in row order, since addRow rejects rows whose length
			// differs from the column count.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			// The id is the 1-based row number as text: the first insert gets "1".
			rows.add(new Object[] {String.valueOf(rows.size() + 1), v.getAsString(MediaStore.Images.Media.DATA),
					v.getAsString(MediaStore.Images.Media.BUCKET_ID), v.getAsString(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)});
			// The returned Uri ends with the same row number given as the id.
			return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Nothing is ever updated.
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Nothing is ever deleted.
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			// No MIME type is reported for any Uri.
			return null;
		}
	}

	/** 媒体库里加一张图片。 */
	public static void image(String path, String bucketId, String bucketName) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DATA, path);
		v.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
		v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucketName);
		// The insert reaches Media only after setupContentProvider has registered it for this
		// authority.
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
	}

	/** 登录张三（已付费），从指数i1的详情点“写心得”，打开心得界面（图片格是空的）。 */
	public static NewNoteActivity openNewNote() throws Throwable {
		// mDataList is static and outlives activities, so it is cleared first to make the image
		// grid start empty.
		NewNoteActivity.mDataList.clear();
		// u1 is the creator of i1; a paid row lets the write-note button open the note screen.
		server.store.insert("paid", new JSONObject().fluentPut("user_id", "u1"));
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("item_id", "i1").putExtra("tag", 1);
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
		ExpandableListAdapter notes = ((ExpandableListView) detail.findViewById(R.id.cusListView1)).getExpandableListAdapter();
		// Waits for the notes list to load, two groups, before pressing the write-note button.
		idleUntil(() -> notes.getGroupCount() == 2);
		detail.findViewById(R.id.rl_write_note_parent).performClick();
		return Robolectric.buildActivity(NewNoteActivity.class, shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
	}

	/** 在心得界面经相册选出相册bucket里的第at张、第at2张……图片，返回选完后打开的心得界面。 */
	public static NewNoteActivity choose(NewNoteActivity note, String bucket, int... at) {
		// The album screen needs storage read permission to query images.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		GridView grid = note.findViewById(R.id.gridview_image);
		// The + cell is the last grid cell; with no images the grid holds only that one cell, at
		// position 0.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
		// The popup offers a source; the photo-album choice is the one that starts the album
		// screen.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent next = shadowOf(note).getNextStartedActivity();
		assertEquals(ImageBucketChooseActivity.class.getName(), next.getComponent().getClassName());

		ImageBucketChooseActivity buckets = Robolectric.buildActivity(ImageBucketChooseActivity.class, next).setup().get();
		ListView list = buckets.findViewById(R.id.listview);
		int b = 0;
		// Scans album rows by name until one matches; the name must exist among the albums.
		while (!bucket.equals(((TextView) list.getAdapter().getView(b, null, list).findViewById(R.id.tv_bucket_name)).getText().toString())) {
			b++;
		}
		list.performItemClick(list.getAdapter().getView(b, null, list), b, b);
		ImageChooseActivity images = Robolectric.buildActivity(ImageChooseActivity.class, shadowOf(buckets).getNextStartedActivity()).setup().get();
		GridView pics = images.findViewById(R.id.gridview);
		// Pictures are clicked in the order given, and the final list keeps that order.
		for (int i : at) {
			pics.performItemClick(pics.getAdapter().getView(i, null, pics), i, i);
		}
		Button done = images.findViewById(R.id.finish_btn);
		// The button shows the count picked out of a limit of 9, for example 完成(2/9) for two
		// pictures.
		assertEquals("完成(" + at.length + "/9)", done.getText().toString());
		done.performClick();
		// The picker returns to the note by starting a new note screen, so that intent is used.
		return Robolectric.buildActivity(NewNoteActivity.class, shadowOf(images).getNextStartedActivity()).setup().get();
	}

	@Test
	public void picturesChosenFromAnAlbumShowInTheNote() throws Throwable {
		// Registers the fake media store before any image is inserted.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		image("/sdcard/DCIM/Camera/a.jpg", "b1", "Camera");
		image("/sdcard/DCIM/Camera/b.png", "b1", "Camera");
		image("/sdcard/Pictures/Screenshots/c.jpg", "b2", "Screenshots");
		image("/sdcard/DCIM/Camera/d.jpg", "b1", "Camera");
		// Album Camera holds a, b and d in insertion order, so positions 2 and 0 are d and a.
		NewNoteActivity note = choose(openNewNote(), "Camera", 2, 0);

		List<String> paths = new ArrayList<>();
		for (ImageItem item : NewNoteActivity.mDataList) {
			paths.add(item.getSourcePath());
		}
		// Paths follow click order: d first, then a.
		assertEquals(List.of("/sdcard/DCIM/Camera/d.jpg", "/sdcard/DCIM/Camera/a.jpg"), paths);
		// Three grid cells: the two chosen pictures plus the + cell.
		assertEquals(3, ((GridView) note.findViewById(R.id.gridview_image)).getAdapter().getCount());
	}
}
