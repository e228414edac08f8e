/*
 * Checks the server for a newer app version and offers to download it. loadRefrshVersion sends an
 * asynchronous version query, and its callback stores the download address in the static URL
 * field. When the installed versionCode is lower and isView is true, it calls showUpdateDialog,
 * whose update button reads that field and starts UpdateService. URL is shared across calls, so
 * the dialog uses the address the last successful check stored.
 */
package com.android.allin.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.allin.R;
import com.android.allin.bean.ResultPacket;
import com.android.allin.diywidget.PromptDialog;
import com.android.allin.net.ExcuteJSONObjectUpdate;
import com.android.allin.net.JSONObjectAsyncTasker;
import com.android.allin.service.RunningServiceChecker;
import com.android.allin.service.UpdateService;

import java.util.HashMap;

public class UpdateVersion {

	public static String TAG = "UpdateVersion";
	/**
	 * Empty until a check succeeds; the update button does nothing while it is empty.
	 */
	private static String URL = "";

	public static void loadRefrshVersion(final Activity activity,
			final boolean isView) {
		JSONObjectAsyncTasker tasker = new JSONObjectAsyncTasker(activity,
				true, new ExcuteJSONObjectUpdate() {
					@Override
					public void excute(ResultPacket obj) {
						if (obj != null && obj.getStatus()) {
							VersionManager version = JSON.parseObject(
									obj.getObj(), VersionManager.class);
							try {
								URL = version.getUrl();
								String upStr = version.getInstruction();
								// edition is parsed as a float and compared with the integer
								// versionCode, e.g. installed 12 with edition "13" or "12.5" shows
								// the dialog, while "12" does not.
								float edition = Float.parseFloat(version
										.getEdition());
								PackageManager manager = activity
										.getPackageManager();
								// The package looked up is "com.android." followed by
								// UrlList.project.
								PackageInfo info = manager.getPackageInfo(
										"com.android." + UrlList.project, 0);
								int versionCode = info.versionCode;
								if (versionCode < edition) {
									if (StringUtils.isBlank(upStr)) {
										upStr = "你确认要下载新的应用程序吗？";
									}
									if (isView) {
										// 更新提示窗口，更新操做
										showUpdateDialog(activity, upStr);
									}
								}
							} catch (Exception e) {
								// A malformed edition, a missing package or a null parse result
								// ends the check with only a log entry.
								Log.e(TAG, "" + e.getMessage());
								e.printStackTrace();
							}
						}
					}
				});
		// Request parameters: project and signature from UrlList, type 0, and the server method
		// name.
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("project", UrlList.project);
		param.put("signature", UrlList.signature);
		param.put("type", 0);
		param.put("method", "MobileVersionAction.findVersion");
		tasker.execute(param);
	}

	/**
	 * 更新提示窗口，更新操做
	 * 
	 * @param activity
	 */
	public static void showUpdateDialog(final Activity activity,
			final String message) {
		final PromptDialog.Builder builder = new PromptDialog.Builder(activity);
		builder.setMessage(message);
		builder.setPositiveButton("更新",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String url = URL;
						Log.e(TAG, "url " + url);
						// Only http or https addresses start a download, and not while
						// UpdateService is already running, so repeated taps do not start a second
						// download.
						if (url != null && !"".equals(url)) {
							if (url.startsWith("http://")
									|| url.startsWith("https://")) {
								if (!RunningServiceChecker.isServiceRunning(
										activity,
										UpdateService.class.getName())) {
									Intent myIntent = new Intent(activity,
											UpdateService.class);
									myIntent.putExtra("url", url);
									activity.startService(myIntent);
								}
								dialog.dismiss();
							}
						}
					}
				});
		builder.setNegativeButton(R.string.cancle,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
