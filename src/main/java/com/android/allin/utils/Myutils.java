/*
 * Shared helpers: a short toast, formatters that turn epoch milliseconds into date strings in the
 * device time zone, a mobile-number check, and a classifier for scanned QR text. Each format call
 * builds its own SimpleDateFormat, so no formatter instance is shared between threads.
 */
package com.android.allin.utils;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Myutils {

	public static void toshow(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	private static String format(long millis, String pattern) {
		// The CHINA locale fixes the digits and separators whatever the device language.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	// 口碑、共享记录的时间
	public static String TimeToDate(long millis) {
		return format(millis, "yyyy-MM-dd HH:mm");
	}

	// 评论时间
	public static String getDateToStringForComment(long millis) {
		return format(millis, "MM-dd HH:mm");
	}

	// 拼图横坐标，按天
	public static String getDateToStringForItemChart(long millis) {
		return format(millis, "yyyy-MM-dd");
	}

	// 同比、环比横坐标：不带年份，今年和去年的同一天对得上
	public static String getDateToStringForTongBi(long millis) {
		return format(millis, "MM-dd");
	}

	// 点阵图横坐标
	public static String getDateToStringShort(long millis) {
		return format(millis, "MM-dd");
	}

	// 拍照时间
	public static String getTime() {
		return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
	}

	// 录入数据的日期
	public static String getStringDate() {
		return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 是不是手机号：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// The whole string must match: a 1, then a digit from 3 to 9, then nine digits, eleven in
		// all. "12345678901" fails on its second digit.
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	/**
	 * 二维码的内容：0 个人二维码，1 群二维码，-1 不是本应用的二维码。
	 * 个人是 ".../qrcode/user?id=用户id"，群是 ".../qrcode/group?id=群id"
	 */
	public static int CheckUrlQr(String result) {
		if (result == null) {
			return -1;
		}
		// Uses contains, so any host or extra query text is accepted; the user form is tested
		// before the group form.
		if (result.contains("/qrcode/user?id=")) {
			return 0;
		}
		if (result.contains("/qrcode/group?id=")) {
			return 1;
		}
		return -1;
	}
}
