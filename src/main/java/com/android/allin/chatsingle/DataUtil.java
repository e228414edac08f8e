/*
 * Holds date format patterns and helpers that place a millisecond timestamp relative to the
 * current moment and format it for a title. showDate asks IsToday for the day offset and the AM/PM
 * half of the day. It then returns a 12-hour time with a half-of-day prefix, the same with a
 * yesterday prefix, or a full year-month-day date, formatting through getTimestamp2Date. Every
 * calendar and formatter uses the default time zone and locale.
 */
package com.android.allin.chatsingle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DataUtil {

    // 自定义时间格式
    public final static String DT_001 = "yyyy-MM-dd HH:mm:ss";
    public final static String DT_002 = "yyyy-MM-dd HH:mm";
    public final static String DT_003 = "yyyy-MM-dd";
    public final static String DT_0033 = "yyyy/MM/dd";
    public final static String DT_004 = "HH:mm:ss";
    public final static String DT_005 = "yyyy-MM";
    public final static String DT_006 = "MM-dd";
    public final static String DT_007 = "HH:mm"; //24
    /**
     * hh is the 12-hour clock, 01 to 12, without an AM/PM marker, so showDate adds its own prefix;
     * DT_007 above is the 24-hour form.
     */
    public final static String DT_0077 = "hh:mm";
    public final static String DT_008 = "mm:ss";
    public final static String DT_009 = "yyyy";
    public final static String DT_010 = "MM";
    public final static String DT_011 = "dd";
    public final static String DT_012 = "HH";
    public final static String DT_013 = "mm";
    public final static String DT_014 = "ss";
    public final static String DT_015 = "yyyy年MM月dd日 HH时mm分ss秒";
    public final static String DT_016 = "yyyy年MM月dd日 HH时mm分";
    public final static String DT_017 = "yyyy年MM月dd日";
    public final static String DT_018 = "HH时mm分ss秒";
    public final static String DT_019 = "yyyy年MM月";
    public final static String DT_020 = "MM月dd日";
    public final static String DT_021 = "HH时mm分";
    public final static String DT_022 = "mm分ss秒";
    public final static String DT_023 = "yyyy年";
    public final static String DT_024 = "MM月";
    public final static String DT_025 = "dd日";
    public final static String DT_026 = "HH时";
    public final static String DT_027 = "mm分";
    public final static String DT_028 = "ss秒";

    // [0]: day-of-year difference (given - now) within the same year, [1]: AM_PM of the given time
    public static int[] IsToday(long times) throws ParseException {
	Calendar pre = Calendar.getInstance();
	Date predate = new Date(System.currentTimeMillis());
	pre.setTime(predate);

	int[] is_today = new int[2];

	Calendar cal = Calendar.getInstance();
	Date date = new Date(times);
	cal.setTime(date);
	if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
	    int diffDay = cal.get(Calendar.DAY_OF_YEAR)
		    - pre.get(Calendar.DAY_OF_YEAR);

	    is_today[0] = diffDay;

	    is_today[1] = cal.get(Calendar.AM_PM);

	} else {
	    is_today[0] = Integer.MIN_VALUE;
	}
	return is_today;
    }

    /**
     * Returns Calendar.AM (0) or Calendar.PM (1) for the given instant.
     */
    public static int IsAmPM(long times) throws ParseException {
	Calendar cal = Calendar.getInstance();
	cal.setTimeInMillis(times);
	return cal.get(Calendar.AM_PM);
    }

    /**
     * 获取title时间
     * 
     * @return
     */
    public static String showDate(long time) {

	// Offset 0 gives the half-of-day prefix plus hh:mm; for example, 15:30 today becomes the PM
	// prefix with 03:30. Offset -1 adds the yesterday prefix. Every other offset, including future
	// days and other years, becomes a full date in DT_017.
	String retureStr = "";

	try {
	    int[] dateArr = DataUtil.IsToday(time);

	    switch (dateArr[0]) {

	    case 0:
		switch (dateArr[1]) {

		case 0:
		    return "上午" + DataUtil.getTimestamp2Date(DT_0077, time);
		case 1:
		    return "下午" + DataUtil.getTimestamp2Date(DT_0077, time);

		}

		break;
	    case -1:
		switch (dateArr[1]) {

		case 0:
		    retureStr = "昨天 ";
		    return retureStr + "上午" + DataUtil.getTimestamp2Date(DT_0077, time);

		case 1:
		    retureStr = "昨天 ";

		    return retureStr + "下午" + DataUtil.getTimestamp2Date(DT_0077, time);

		}
		break;

	    default:
		retureStr = DataUtil.getTimestamp2Date(DT_017, time);
		return retureStr;

	    }

	} catch (Exception e) {
	    // Any formatting error is printed here, and the method then returns the empty string.
	    e.printStackTrace();
	}
	return retureStr;
    }

    /**
     * 根据指定格式，转为String日期
     * 
     * @param dateFormat
     * @param nowTime
     * @return
     * @throws Exception
     */
    public static String getTimestamp2Date(String dateFormat, long nowTime) throws Exception {
	// A new formatter is created per call, so no SimpleDateFormat instance is shared between
	// callers. The long is boxed to a Long, which DateFormat.format treats as milliseconds since
	// the epoch.
	SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
	return sdf.format(nowTime);

    }

}
