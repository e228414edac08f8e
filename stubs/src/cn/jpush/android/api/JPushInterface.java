// Stand-in for the push service's JPushInterface (cn.jpush.android.api): nothing connects to a push server.
// init, debug mode and the alias are kept; alias calls answer through their callback. The registration id is empty unless the Java system property
// "jpush.registration_id" gives one; then init also tells the app's receivers of it with
// ACTION_REGISTRATION_ID, as on a device. getUdid gives the device's ANDROID_ID, else an id made from the
// device's build.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.api.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.api.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.api.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.api.RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.api.CONNECTION_CHANGE";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.api.EXTRA_REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.api.EXTRA_MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.api.EXTRA_NOTIFICATION_ID";
	public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA_EXTRA";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.api.EXTRA_CONNECTION_CHANGE";

	private static boolean debugMode;
	private static Context context;
	private static String alias;

	/**
	 * Only stored here; nothing extra is logged, unlike the real SDK.
	 */
	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		JPushInterface.context = context.getApplicationContext();
		String id = getRegistrationID(context);
		if (!id.isEmpty()) {
			context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
					.putExtra(EXTRA_REGISTRATION_ID, id));
		}
	}

	public static String getRegistrationID(Context context) {
		// Read from a system property, where the real SDK gives the id the push server assigned.
		return System.getProperty("jpush.registration_id", "");
	}

	/** 别名只保存在本机；回调即刻答复成功(0)，如同推送服务已接受。 */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}

	public static String getUdid(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : UUID.nameUUIDFromBytes((Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT).getBytes()).toString();
	}
}
