// Stand-in for the sharing service's MobSDK (com.mob): init only keeps the context and keys; nothing is
// registered with any server.
package com.mob;

import android.content.Context;

public class MobSDK {
	private static Context context;
	private static String appKey, appSecret;

	public static void init(Context context, String appKey, String appSecret) {
		MobSDK.context = context.getApplicationContext();
		MobSDK.appKey = appKey;
		MobSDK.appSecret = appSecret;
	}
}
