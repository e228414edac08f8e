/*
 * Posts system notifications for chat messages, item notes, praises, comments and a
 * signed-in-elsewhere alert, then vibrates or plays the default notification sound. Each show
 * method builds a NotificationCompat notification from the application icon and label and picks a
 * PendingIntent target. Depending on the device manufacturer, it then either hands the
 * notification to BadgeUtil or posts it through NotificationManager with a random UUID tag and
 * updates the badge count. Every show method ends in viberateAndPlayTone, which uses the
 * lastNotifiyTime and ringtone fields across calls to limit sounds to one per second. The shared
 * instance from getHncNotifier keeps those fields for the life of the process.
 */
package com.android.allin.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.android.allin.AppContext;
import com.android.allin.AppManager;
import com.android.allin.HomeActivity;
import com.android.allin.bean.ItemNotes;
import com.android.allin.bean.NoteRemindComment;
import com.android.allin.item.ItemDetailActivity;

import java.util.Random;
import java.util.UUID;

public class HncNotifier {
	
	/**
	 * Created lazily by getHncNotifier; the constructor needs AppContext.getInstance() to be
	 * available already.
	 */
	private static HncNotifier instance;
	/**
	 * Notification ids. Combined with a random UUID tag, each post gets a distinct (tag, id) key,
	 * so new notifications are added instead of replacing earlier ones. The message and multi
	 * paths also use the id as the PendingIntent request code.
	 */
	private static final int notifyId_msg = 0;
	private static final int notifyId_itemnote = 1;
	private static final int notifyId_mult = 2;
	private static final int notifyId_tiren = 10;
	private NotificationManager notificationManager = null;
	private String appname = null;
	/**
	 * Loaded on the first sound and reused by later calls.
	 */
	Ringtone ringtone = null;
	/**
	 * Time in ms of the last sound attempt. It starts at 0, so the first call is not throttled.
	 */
	protected long lastNotifiyTime;
	protected AudioManager audioManager;
	protected Vibrator vibrator;
	
	/**
	 * Looks up the system services once from the application context; every viberateAndPlayTone
	 * call reuses the AudioManager and Vibrator.
	 */
	public HncNotifier(){
		AppContext appContext = AppContext.getInstance();
		notificationManager = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		appname = (String) appContext.getPackageManager().getApplicationLabel(
				appContext.getApplicationInfo());
		audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
	}
			
	/**
	 * Creates the instance on the first call and returns the same object afterwards.
	 */
	public static HncNotifier getHncNotifier(){
		if(instance == null)
			instance = new HncNotifier();
		return instance;
	}
	
	/**
	 * The title falls back to a default string when nick is null, and s becomes both the ticker
	 * and the body.
	 */
	public void showNotifyMult(String nick, String s){
		String title = nick;
		if(title == null)
			title = "新消息";
		AppContext appContext = AppContext.getInstance();
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
				.setSmallIcon(appContext.getApplicationInfo().icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		final String packageName = appContext.getApplicationInfo().packageName;
		// 创建一个启动其他程序的Intent
		final Intent appIntent = appContext.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		// 创建一个pendingintent,延迟启动一个待定的中间目标
		PendingIntent contentIntent;
		// While AppManager still has activities on its stack, a tap opens HomeActivity. Otherwise
		// the package's launch intent starts the app from its entry point.
		if (AppManager.getAppManager().activityStackSize() > 0) {
			Intent intent = new Intent(appContext, HomeActivity.class);
			contentIntent = PendingIntent.getActivity(appContext,
					notifyId_mult, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			contentIntent = PendingIntent.getActivity(appContext,
					notifyId_mult, appIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		builder.setContentTitle(title + " " + this.appname);
		builder.setTicker(s);
		builder.setContentText(s);
		builder.setContentIntent(contentIntent);
		final Notification notification = builder.build();
		// Compares Build.MANUFACTURER ignoring case. On the matching vendor the notification goes
		// only through BadgeUtil: it is not posted here and setBadgeCount is not called.
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			BadgeUtil.sendToXiaoMi(notification);
		} else {
			// A fresh UUID tag for each post keeps earlier notifications in the shade.
			notificationManager.notify(UUID.randomUUID().toString(), notifyId_mult,
					notification);
			BadgeUtil.setBadgeCount();
		}
		viberateAndPlayTone();
	}
	
	public void showNotify(String messageId, String msg){
		AppContext appContext = AppContext.getInstance();
		// messageId becomes the bracketed sender label; for example, messageId "A1" and msg "hi"
		// give "[A1] 说：hi".
		msg = "[" + messageId + "] 说：" + msg;
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
				.setSmallIcon(appContext.getApplicationInfo().icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		final String packageName = appContext.getApplicationInfo().packageName;
		// 创建一个启动其他程序的Intent
		final Intent appIntent = appContext.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		// 创建一个pendingintent,延迟启动一个待定的中间目标
		PendingIntent contentIntent;
		if (AppManager.getAppManager().activityStackSize() > 0) {
			Intent intent = new Intent(appContext, HomeActivity.class);
			contentIntent = PendingIntent.getActivity(appContext,
					notifyId_msg, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			contentIntent = PendingIntent.getActivity(appContext,
					notifyId_msg, appIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
		builder.setContentTitle("[新消息]   " + this.appname);
		builder.setTicker(msg);
		builder.setContentText(msg);
		builder.setContentIntent(contentIntent);
		final Notification notification = builder.build();
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			BadgeUtil.sendToXiaoMi(notification);
		} else {
			notificationManager.notify(UUID.randomUUID().toString(), notifyId_msg,
					notification);
			BadgeUtil.setBadgeCount();
		}
		viberateAndPlayTone();
	}
	
	
	/**
	 * Blank note content is treated as a picture-only note and shows an image placeholder instead
	 * of text. Tapping the notification opens ItemDetailActivity with the note's item_id.
	 */
	public void shownotifyItemNote(String userNick, ItemNotes notes){
		AppContext appContext = AppContext.getInstance();
		String msg;
		if(StringUtils.isBlank(notes.getContent()))
			msg = "[" + userNick + "]写：[ 图片 ]";
		else
			msg = "[" + userNick + "]写：" + notes.getContent();
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
				.setSmallIcon(appContext.getApplicationInfo().icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		final String packageName = appContext.getApplicationInfo().packageName;
		// 创建一个启动其他程序的Intent
		final Intent appIntent = appContext.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		// 创建一个pendingintent,延迟启动一个待定的中间目标
		Intent intent = new Intent(appContext, ItemDetailActivity.class);
		intent.putExtra("item_id", notes.getItem_id());
		// A random request code from 0 to 999 keeps the PendingIntents for different items apart.
		// With a fixed code, FLAG_UPDATE_CURRENT would overwrite the item_id extra of a
		// notification still in the shade, so tapping an older one would open the newest item.
		PendingIntent contentIntent = PendingIntent.getActivity(appContext,
				new Random().nextInt(1000), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		
		builder.setContentTitle("[新心得]   " + this.appname);
		builder.setTicker(msg);
		builder.setContentText(msg);
		builder.setContentIntent(contentIntent);
		final Notification notification = builder.build();
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			BadgeUtil.sendToXiaoMi(notification);
		} else {
			notificationManager.notify(UUID.randomUUID().toString(), notifyId_itemnote,
					notification);
			BadgeUtil.setBadgeCount();
		}
		viberateAndPlayTone();
	}

	/**
	 * Same flow as shownotifyItemNote, except that blank content gives a generic praise text with
	 * no placeholder.
	 */
	public void shownotifyItemNotePraise(String userNick, ItemNotes notes){
		AppContext appContext = AppContext.getInstance();
		String msg;
		if(StringUtils.isBlank(notes.getContent()))
			msg = "[" + userNick + "]给您点了赞：";
		else
			msg = "[" + userNick + "]点赞了：" + notes.getContent();
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
				.setSmallIcon(appContext.getApplicationInfo().icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		final String packageName = appContext.getApplicationInfo().packageName;
		// 创建一个启动其他程序的Intent
		final Intent appIntent = appContext.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		// 创建一个pendingintent,延迟启动一个待定的中间目标
		Intent intent = new Intent(appContext, ItemDetailActivity.class);
		intent.putExtra("item_id", notes.getItem_id());
		PendingIntent contentIntent = PendingIntent.getActivity(appContext,
				new Random().nextInt(1000), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		
		builder.setContentTitle("[新点赞]   " + this.appname);
		builder.setTicker(msg);
		builder.setContentText(msg);
		builder.setContentIntent(contentIntent);
		final Notification notification = builder.build();
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			BadgeUtil.sendToXiaoMi(notification);
		} else {
			notificationManager.notify(UUID.randomUUID().toString(), notifyId_itemnote,
					notification);
			BadgeUtil.setBadgeCount();
		}
		viberateAndPlayTone();
	}

	public void shownotifyItemNoteComment(String userNick, NoteRemindComment notes){
		AppContext appContext = AppContext.getInstance();
		String msg;
		String content = "";
		// A null content is turned into an empty string before the blank check, so the
		// notification shows the picture placeholder.
		if(notes.getContent() != null){
			content = notes.getContent();
		}
		if(StringUtils.isBlank(content))
			msg = "[" + userNick + "]评论：[ 图片 ]";
		else
			msg = "[" + userNick + "]评论：" + content;
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
				.setSmallIcon(appContext.getApplicationInfo().icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		final String packageName = appContext.getApplicationInfo().packageName;
		// 创建一个启动其他程序的Intent
		final Intent appIntent = appContext.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		// 创建一个pendingintent,延迟启动一个待定的中间目标
		Intent intent = new Intent(appContext, ItemDetailActivity.class);
		intent.putExtra("item_id", notes.getItem_id());
		PendingIntent contentIntent = PendingIntent.getActivity(appContext,
				new Random().nextInt(1000), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		
		builder.setContentTitle("[新评论]" + this.appname);
		builder.setTicker(msg);
		builder.setContentText(msg);
		builder.setContentIntent(contentIntent);
		final Notification notification = builder.build();
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			BadgeUtil.sendToXiaoMi(notification);
		} else {
			notificationManager.notify(UUID.randomUUID().toString(), notifyId_itemnote,
					notification);
			BadgeUtil.setBadgeCount();
		}
		viberateAndPlayTone();
	}
	
	/**
	 * Posts under the fixed notifyId_tiren with no tag and no content intent. Cancelling first and
	 * then reposting keeps a single alert of this kind, and this method skips the badge path that
	 * the other methods use.
	 */
	public void shownotifyTiren(){
		AppContext appContext = AppContext.getInstance();
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext)
				.setSmallIcon(appContext.getApplicationInfo().icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
		builder.setContentTitle("[你的账号在其他手机登陆] " + this.appname);
		builder.setTicker("你的账号在其他手机登陆");
		builder.setContentText("请注意账号和密码安全，如果有疑问请和客服联系");
		final Notification notification = builder.build();
		notificationManager.cancel(notifyId_tiren);
		notificationManager.notify(notifyId_tiren, notification);
		viberateAndPlayTone();
	}
	/**
	 * Returns early when the app is muted, when the last attempt was less than 1000 ms ago, or in
	 * silent ringer mode. Vibrate mode plays a short pattern; normal mode plays the cached default
	 * notification sound unless it is already playing.
	 */
	public void viberateAndPlayTone() {
        AppContext appContext = AppContext.getInstance();
        if(appContext != null && appContext.isMute()){
        	return;
        }
        
        
        // Example: with calls at t=0 and t=600 ms, the second returns here and a third call at
        // t=1200 passes. lastNotifiyTime is set below, before the ringer check, so attempts in
        // silent mode also start the one-second window.
        if(System.currentTimeMillis() - lastNotifiyTime < 1000) {
            // received new messages within 1 second, skip play ringtone
            return;
        }

        // The notification has already been posted by this point; any exception from the audio or
        // vibration services is printed and swallowed.
        try {
            lastNotifiyTime = System.currentTimeMillis();
           
            
            // check if in silent mode
            if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT){
                return;
            }else if(audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE){
                // The pattern alternates off and on times in ms: wait 0, vibrate 180, pause 80,
                // vibrate 120. Repeat index -1 plays it once.
                long[] pattern = new long[]{0, 180, 80, 120};
                vibrator.vibrate(pattern, -1);
            }else{
            	if(ringtone == null){
                    Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    ringtone = RingtoneManager.getRingtone(appContext, notificationUri);
                    // RingtoneManager can return null when no usable default sound exists. The
                    // field then stays null, so the next call tries again.
                    if(ringtone == null){
                        return;
                    }
                }
            	
                if (!ringtone.isPlaying()){
                	 String vendor = Build.MANUFACTURER;

                     ringtone.play();
                     // on samsung devices, stop the ringtone after 3s
                     // if it is still playing
                     if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                         // A background thread stops the sound after 3000 ms if it is still
                         // playing. It reads the shared ringtone field and ignores any exception
                         // from the sleep or the stop.
                         Thread ctlThread = new Thread() {
                             @Override
                             public void run() {
                                 try {
                                     Thread.sleep(3000);
                                     if (ringtone.isPlaying()) {
                                         ringtone.stop();
                                     }
                                 } catch (Exception e) {
                                 }
                             }
                         };
                         ctlThread.start();
                     }
                }
                
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
