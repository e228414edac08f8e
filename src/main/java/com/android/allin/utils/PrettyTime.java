/*
 * Turns a timestamp into a chat label. Less than a minute ago gives the just-now text, and less
 * than an hour gives whole minutes. Other past or future times are formatted by where they fall on
 * the calendar relative to now: time only for today, a yesterday prefix for the previous day of
 * the same year, month and day earlier in the year, and the full date in another year.
 */
package com.android.allin.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间：刚刚、几分钟前、今天、昨天、今年、更早
 */
public class PrettyTime {

	public static String formatTime(long millis) {
		long diff = System.currentTimeMillis() - millis;
		// diff >= 0 keeps future times out of the relative labels, so they fall through to the
		// calendar cases.
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60 * 1000L) {
			// Rounds down to whole minutes: 150000 ms gives 2 followed by the minutes-ago suffix.
			return diff / (60 * 1000L) + "分钟前";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		String pattern;
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			pattern = "yyyy-MM-dd HH:mm";
		} else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			pattern = "HH:mm";
		} else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
			pattern = "昨天 HH:mm";
		} else {
			pattern = "MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}
}
