/*
 * Reports the active network's state through ConnectivityManager: whether any connection is up,
 * whether it is Wi-Fi or mobile, or its type code. Every check reads the active network afresh,
 * and having no active network counts as not connected.
 */
package com.android.allin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtils {

	private static NetworkInfo activeInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		// Only the active network is checked, so when both Wi-Fi and mobile are available this
		// reports the one the system is using.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * 连接类型（ConnectivityManager.TYPE_*），没有网络时为-1
	 */
	public static int getConnectedType(Context context) {
		NetworkInfo info = activeInfo(context);
		// On Wi-Fi this returns ConnectivityManager.TYPE_WIFI; when the network is connecting but
		// not yet connected it returns -1.
		return info != null && info.isConnected() ? info.getType() : -1;
	}
}
