/*
 * Tests the app update flow from settings with external storage mounted. update() logs in and
 * stores version 2 with a file path. It then taps check for updates, checks the prompt dialog's
 * text, taps its Update button and runs the UpdateService that starts. When the server holds the
 * file, the installer is started with the APK's bytes. When it does not, UpdateFailedService posts
 * a notice whose tap restarts UpdateService with the same url, and that retry succeeds once the
 * file is added.
 */
package com.android.allin.personui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.allin.R;
import com.android.allin.diywidget.PromptDialog;
import com.android.allin.server.ServerTest;
import com.android.allin.service.UpdateFailedService;
import com.android.allin.service.UpdateService;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class SettingActivityTest extends ServerTest {

	/**
	 * The application shadow records the activities and services started by the services and by
	 * the notice, so their intents can be read in order.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	@Test
	public void aNewerVersionOnTheServerIsOfferedAndDownloaded() throws Throwable {
		byte[] apk = "版本2的安装包".getBytes("UTF-8");
		// keepFile returns the file's full url; cutting off the server url leaves the path that
		// the version record stores.
		update(server.keepFile("allin2.apk", apk).substring(server.url().length()));
		// The download runs in the background, and the installer intent appearing marks its end.
		idleUntil(() -> app.peekNextStartedActivity() != null);

		Intent installer = app.getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The file behind the installer's data uri must hold exactly the bytes that were served.
		assertArrayEquals(apk, Files.readAllBytes(Paths.get(installer.getData().getPath())));
	}

	@Test
	public void aVersionWhoseFileIsMissingEndsInTheFailureNoticeThatDownloadsItOnceThere() throws Throwable {
		// No file is kept at this path, so the first download fails.
		String url = update("/upload/allin3.apk");
		idleUntil(() -> app.peekNextStartedService() != null);
		// The failure service is only recorded as started, so it is built and started by hand as
		// the system would do.
		Robolectric.buildService(UpdateFailedService.class, app.getNextStartedService()).create().startCommand(0, 1);

		// Notification id 1 is the one the failure service posts.
		Notification notice = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("客户端更新失败", notice.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("下载失败，点击重新下载", notice.extras.getString(Notification.EXTRA_TEXT));
		// Sending the content intent acts as a tap on the notice.
		notice.contentIntent.send();
		Intent again = app.getNextStartedService();
		assertEquals(UpdateService.class.getName(), again.getComponent().getClassName());
		assertEquals(url, again.getStringExtra("url"));

		byte[] apk = "版本3的安装包".getBytes("UTF-8");
		// The file is now added under the same name, so the retried download finds it.
		server.files.put("allin3.apk", apk);
		Robolectric.buildService(UpdateService.class, again).create().startCommand(0, 1);
		idleUntil(() -> app.peekNextStartedActivity() != null);
		assertArrayEquals(apk, Files.readAllBytes(Paths.get(app.getNextStartedActivity().getData().getPath())));
	}

	/** 服务器上放一个版本2（文件在path），设置里点检查新版本、在提示框里点更新，像系统一样启动设置启动的UpdateService（有SD卡）；返回下载地址。 */
	private String update(String path) throws Throwable {
		login("13800000001", "123456");
		// Storage is reported as mounted before settings is built, matching the SD-card case that
		// UpdateService is run under.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server.store.insert("versions", new JSONObject().fluentPut("edition", "2").fluentPut("url", path).fluentPut("instruction", "修复问题"));
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.findViewById(R.id.rl_update).performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PromptDialog);

		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog layout is read by position: its first child holds the instruction text, and
		// the second child of its third child is the Update button.
		ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("修复问题", ((TextView) root.getChildAt(0)).getText().toString());
		TextView update = (TextView) ((ViewGroup) root.getChildAt(2)).getChildAt(1);
		assertEquals("更新", update.getText().toString());
		update.performClick();
		Intent service = app.getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// The service receives the full url, which is the server url followed by the stored path.
		assertEquals(server.url() + path, service.getStringExtra("url"));
		// Robolectric only records the service start, so the service is built and started here.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		return service.getStringExtra("url");
	}
}
