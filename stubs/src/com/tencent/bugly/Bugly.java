// Stand-in for the crash report service's Bugly (com.tencent.bugly): init and the user id are kept here;
// nothing is reported anywhere. Beta uses the kept context.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {
	/** The application context given to init; null before it. */
	public static Context applicationContext;
	private static String appId, userId;
	private static boolean debug;
	private static CrashReport.UserStrategy strategy;

	public static void init(Context context, String appId, boolean debug, CrashReport.UserStrategy strategy) {
		applicationContext = context.getApplicationContext();
		Bugly.appId = appId;
		Bugly.debug = debug;
		Bugly.strategy = strategy;
	}

	public static void setUserId(Context context, String userId) {
		Bugly.userId = userId;
	}
}
