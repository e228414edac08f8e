/*
 * Reads the count of active notifications (Android 6.0 and later, otherwise 0) and publishes it as
 * a launcher badge, either by broadcast or inside the notification itself.
 */
package com.android.allin.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.android.allin.AppContext;

/**
 * 桌面图标角标：数字是应用正在显示的通知条数
 */
public class BadgeUtil {

	/**
	 * Each notification posted by sendToXiaoMi takes the next id from 1000 up, so none replaces an
	 * earlier one; the counter restarts with the process.
	 */
	private static int notifyId = 1000;

	private static int activeCount(NotificationManager manager) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return manager.getActiveNotifications().length;
		}
		return 0;
	}

	/**
	 * 按当前通知条数发角标广播（支持 BADGE_COUNT_UPDATE 的桌面）
	 */
	public static void setBadgeCount() {
		Context context = AppContext.getInstance();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The broadcast needs the launcher activity's class name, so nothing is sent when the
		// package has no launch intent.
		if (launch == null || launch.getComponent() == null) {
			return;
		}
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", activeCount(manager));
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
		context.sendBroadcast(intent);
	}

	/**
	 * 小米：角标数写在通知的extraNotification里，随通知一起发出
	 */
	public static void sendToXiaoMi(Notification notification) {
		Context context = AppContext.getInstance();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			Object extra = notification.getClass().getDeclaredField("extraNotification").get(notification);
			// Adds 1 because the notification about to be posted is not yet counted as active.
			extra.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(extra, activeCount(manager) + 1);
		} catch (Exception e) {
			// 不是MIUI，没有角标字段，只发通知
		}
		manager.notify(notifyId++, notification);
	}
}
