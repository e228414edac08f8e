/*
 * Formats, parses and shifts dates with Calendar in the device's default time zone. Before
 * computing week, month, quarter or year starts and day ranges, it truncates to midnight through
 * dayStart.
 */
package com.android.allin.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具：日期统一用"yyyy-MM-dd"，月份用"yyyy-MM"，一周从周一开始
 */
public class DateUtils {

	private static final String DAY = "yyyy-MM-dd";
	private static final String MONTH = "yyyy-MM";
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private static String format(Date date, String pattern) {
		// A new SimpleDateFormat on each call, since instances are not thread-safe.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 当天零点
	 */
	private static Calendar dayStart(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	// 当前时间 yyyy-MM-dd HH:mm:ss
	public static String currentStrTime() {
		return format(new Date(), TIME);
	}

	// 当前日期 yyyy-MM-dd
	public static String currentStrDate() {
		return format(new Date(), DAY);
	}

	// 当前时间的毫秒数
	public static String currentTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static Timestamp currentDateTime() {
		return new Timestamp(System.currentTimeMillis());
	}

	// 当前月份，和Date.getMonth()一样从0开始
	public static int LocalMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	public static String formatDate(long millis) {
		return format(new Date(millis), DAY);
	}

	public static String formatDay(Date date) {
		return format(date, DAY);
	}

	public static String DateToString(Date date) {
		return format(date, DAY);
	}

	public static String dateToDayFormat(Date date) {
		return format(date, DAY);
	}

	public static String dateToMonthFormat(Date date) {
		return format(date, MONTH);
	}

	// 图表横坐标 MM-dd
	public static String simpledayFormat(Date date) {
		return format(date, "MM-dd");
	}

	public static String simpledayFormat(long millis) {
		return simpledayFormat(new Date(millis));
	}

	/**
	 * "yyyy-MM-dd"开头的字符串转成日期，不能解析时为null
	 */
	public static Date strToDate(String str) {
		try {
			// Parsing is lenient and stops after the date, so "2024-05-06 10:00" gives that day
			// and "2024-13-01" rolls into January 2025.
			return new SimpleDateFormat(DAY, Locale.CHINA).parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	// 指定日期的后一天
	public static String getSpecifiedDayAfter(String day) {
		// Expects a parsable yyyy-MM-dd day; "2024-02-28" gives "2024-02-29" and "2024-12-31"
		// gives "2025-01-01".
		return formatDay(addDate(strToDate(day), 1, Calendar.DATE));
	}

	/**
	 * 在field（Calendar.DATE、MONTH、YEAR）上加amount
	 */
	public static Date addDate(Date date, int amount, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.add keeps the day within the target month, so one MONTH after 2024-01-31 is
		// 2024-02-29.
		c.add(field, amount);
		return c.getTime();
	}

	// 所在周的周一
	public static Date getMondayOfThisWeek(Date date) {
		Calendar c = dayStart(date);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so Monday gives 0 and Sunday gives 6,
		// stepping back to the Monday before.
		int daysFromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DATE, -daysFromMonday);
		return c.getTime();
	}

	public static Date firstDayOfMonth(Date date) {
		Calendar c = dayStart(date);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	public static Date firstDayOfQuarter(Date date) {
		Calendar c = dayStart(date);
		c.set(Calendar.DAY_OF_MONTH, 1);
		// MONTH is zero-based: August (7) becomes 7 / 3 * 3 = 6, which is July, the quarter's
		// first month.
		c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
		return c.getTime();
	}

	public static Date firstDayOfYear(Date date) {
		Calendar c = dayStart(date);
		c.set(Calendar.DAY_OF_YEAR, 1);
		return c.getTime();
	}

	/**
	 * 两个日期之间的每一天（零点），包含首尾两天；开始晚于结束时为空
	 */
	public static List<Date> datesBetween(Date start, Date end) {
		List<Date> dates = new ArrayList<Date>();
		Calendar c = dayStart(start);
		// Both ends are truncated to midnight, so 2024-05-30 15:00 to 2024-06-01 09:00 gives three
		// dates.
		Date last = dayStart(end).getTime();
		while (!c.getTime().after(last)) {
			dates.add(c.getTime());
			c.add(Calendar.DATE, 1);
		}
		return dates;
	}

	/**
	 * 月份是不是本月：只比较其中的数字，"2024-05"、"2024年05月"都可以
	 */
	public static boolean isCurrMooth(String month) {
		// Non-digits are dropped and the rest must equal this month's yyyyMM, so a one-digit month
		// such as "2024年5月" never matches.
		return month != null && format(new Date(), "yyyyMM").equals(month.replaceAll("\\D", ""));
	}
}
