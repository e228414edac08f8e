/*
 * Checks that deleting a picture in the zoom screen shrinks the picture list a new note shows. Two
 * images are seeded into a fake media provider and both are chosen into a new note. Clicking the
 * second grid cell opens ImageZoomActivity. Its delete action updates the zoom title and the
 * static NewNoteActivity.mDataList, which the note reads again when it resumes.
 */
package com.android.allin.itemnote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.allin.R;
import com.android.allin.server.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 心得里点一张已选的图片放大看，标题是第几张/共几张；删掉这张后回到心得，图片格里只剩另一张。 */
public class ImageZoomActivityTest extends ServerTest {

	@Test
	public void aPictureRemovedInTheZoomLeavesTheNote() throws Throwable {
		// Registers the media provider from ImageBucketChooseActivityTest, so the picture
		// chooser's MediaStore queries return the two images seeded next. Both images are in
		// bucket "Camera".
		Robolectric.setupContentProvider(ImageBucketChooseActivityTest.Media.class, MediaStore.AUTHORITY);
		ImageBucketChooseActivityTest.image("/sdcard/DCIM/Camera/a.jpg", "b1", "Camera");
		ImageBucketChooseActivityTest.image("/sdcard/DCIM/Camera/b.jpg", "b1", "Camera");
		NewNoteActivity note = ImageBucketChooseActivityTest.choose(ImageBucketChooseActivityTest.openNewNote(), "Camera", 0, 1);
		GridView grid = note.findViewById(R.id.gridview_image);
		// Clicks position 1, the second chosen picture (b.jpg), which is why the zoom title should
		// read 2/2.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent next = shadowOf(note).getNextStartedActivity();
		assertEquals(ImageZoomActivity.class.getName(), next.getComponent().getClassName());

		ImageZoomActivity zoom = Robolectric.buildActivity(ImageZoomActivity.class, next).setup().get();
		TextView title = zoom.findViewById(R.id.tv_text);
		assertEquals("2/2", title.getText().toString());
		// Deleting the shown picture leaves only a.jpg, so the title becomes 1/1 and mDataList
		// holds a.jpg at index 0.
		zoom.findViewById(R.id.tv_function).performClick();
		assertEquals("1/1", title.getText().toString());
		assertEquals("/sdcard/DCIM/Camera/a.jpg", NewNoteActivity.mDataList.get(0).getSourcePath());

		zoom.findViewById(R.id.main_bt_goback).performClick();
		// Pausing and then resuming the note makes it rebuild its grid from the shared mDataList.
		// The grid count is checked only after this cycle.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(note);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(note);
		assertEquals(2, grid.getAdapter().getCount());
	}
}
