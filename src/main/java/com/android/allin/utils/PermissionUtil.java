/*
 * Tells whether a runtime permission is already granted, using the support library's ContextCompat
 * check so the same call works on old and new Android versions.
 */
package com.android.allin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

	// 是否已有该权限
	public static boolean selfPermissionGranted(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}
}
