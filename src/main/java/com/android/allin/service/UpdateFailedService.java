/*
 * Posts a single notification whose tap starts UpdateService again with the same url extra, then
 * stops itself without asking to be restarted.
 */
package com.android.allin.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.android.allin.R;

/**
 * 新版本下载失败：通知用户，点击通知重新下载
 */
public class UpdateFailedService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent leaves url null; the retry intent is still built and carries a null extra.
		String url = intent == null ? null : intent.getStringExtra("url");
		Intent retry = new Intent(this, UpdateService.class);
		retry.putExtra("url", url);
		PendingIntent contentIntent = PendingIntent.getService(this, 0, retry,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		String channelId = "channel_001";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(channelId, "name", NotificationManager.IMPORTANCE_LOW));
		}
		// The fixed id 1 makes repeated failures replace one notification instead of stacking.
		manager.notify(1, new NotificationCompat.Builder(this, channelId)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.update_failed_title))
				.setContentText(getString(R.string.update_failed_text))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build());
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
