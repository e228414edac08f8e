/*
 * Checks the photo field of a new form f1 record, from the record list through to the stored
 * record. The test first gives the app a connected Wi-Fi network, mounted external storage with a
 * DCIM folder and the camera permission, then logs in and opens the add screen from the list. It
 * taps the photo row, presses take-photo, writes a JPEG where the capture intent asked, returns
 * the camera result, saves, and passes the photo screen's result back to the add screen. After
 * filling the required rows and submitting, it reads the newest f1 record from the server store
 * and expects the photo value to be a URL under the server's upload path.
 */
package com.android.allin.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.server.ServerTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** 新增记录时的照片项（种子表单f1的fi6 现场照片）：拍一张照片，保存时上传，记录里存它的地址。 */
public class FormItemImgActivityTest extends ServerTest {

	@Test
	public void aPhotoTakenForTheFieldIsUploadedAndItsUrlStored() throws Throwable {
		// Reports a connected Wi-Fi network, so the app treats itself as online when the record is
		// saved.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Mounted storage, the DCIM folder and the granted camera permission are all set up before
		// any screen is built, so the take-photo click below can start the camera intent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs(); // 手机上都有，加了水印的照片存在DCIM/camera
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// Logs in before any screen is opened, since the record list and the add screen load their
		// data from the server.
		login("13800000001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FormDataListActivity.class).putExtra("id", "f1").putExtra("name", "客户拜访");
		// setup() runs create, start and resume, so the list screen is live when its add button is
		// clicked.
		FormDataListActivity list = Robolectric.buildActivity(FormDataListActivity.class, intent).setup().get();
		list.findViewById(R.id.bt_add_store_info).performClick();
		// The add button starts the add screen for a result; that intent is taken from the list's
		// shadow and used to build the add screen.
		NewFormDataAddActivity add = Robolectric.buildActivity(NewFormDataAddActivity.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
		// Waits for the adapter to list all nine items of form f1 before any row is tapped;
		// tapping earlier would bind a position that does not exist yet.
		idleUntil(() -> NewFormDataAddActivityTest.rowCount(add) == 9);

		// Position 5 is the sixth row, the photo field; the tap must start FormItemImgActivity.
		ShadowActivity.IntentForResult started = tapRow(add, 5);
		assertEquals(FormItemImgActivity.class.getName(), started.intent.getComponent().getClassName());
		FormItemImgActivity img = Robolectric.buildActivity(FormItemImgActivity.class, started.intent).setup().get();
		img.findViewById(R.id.cv_takephoto).performClick();
		// Take-photo must start an image-capture intent for a result, carrying the output URI
		// where the picture is to be written.
		ShadowActivity.IntentForResult camera = shadowOf(img).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Writes a 40×30 RGB JPEG at that URI's path, as a camera app would, so the file the photo
		// screen reads back exists and decodes.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", shot);
		// The result carries no data intent: with EXTRA_OUTPUT the picture is expected at the
		// given path, not inside the result.
		shadowOf(img).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// Saving starts the upload; the wait ends only when the photo screen finishes, and only
		// then are its result code and intent read and handed to the add screen.
		img.findViewById(R.id.cv_save_add_store_list).performClick();
		idleUntil(img::isFinishing);
		shadowOf(add).receiveResult(started.intent, shadowOf(img).getResultCode(), shadowOf(img).getResultIntent());

		// Fills the four required rows at positions 0, 1, 7 and 8 so the submit is not refused.
		NewFormDataAddActivityTest.fill(add, 0, "西湖便利店");
		NewFormDataAddActivityTest.fill(add, 1, "2");
		NewFormDataAddActivityTest.fill(add, 7, "饮料");
		NewFormDataAddActivityTest.fill(add, 8, "6");
		add.findViewById(R.id.iv_sure_add_store_list).performClick();
		idleUntil(add::isFinishing);

		// The newest f1 record is taken as the one just submitted; the URL itself is the assertion
		// message, so a failure shows the stored value.
		List<JSONObject> records = server.store.where("form_records", "form_id", "f1");
		String url = records.get(records.size() - 1).getJSONObject("data").getString("fi6");
		assertTrue(url, url.startsWith(server.url() + "/upload/"));
	}

	/** 点表单的第position项，返回它打开的界面。 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static ShadowActivity.IntentForResult tapRow(Activity form, int position) {
		RecyclerView rows = form.findViewById(R.id.rv_recycleview);
		RecyclerView.Adapter adapter = rows.getAdapter();
		// Builds and binds a view holder for the position directly instead of looking for a
		// laid-out child, so any row can be clicked whether or not the RecyclerView has laid it
		// out.
		RecyclerView.ViewHolder row = adapter.createViewHolder(rows, adapter.getItemViewType(position));
		adapter.bindViewHolder(row, position);
		row.itemView.findViewById(R.id.rl_itemview).performClick();
		// Returns the next activity started for a result; the shadow removes it from its queue, so
		// each call sees only what its own click started.
		return shadowOf(form).getNextStartedActivityForResult();
	}
}
