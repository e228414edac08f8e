package com.android.allin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * The period starts that the sum charts key their totals by, and the day lists the charts fill.
 */
public class DateUtilsTest {

	private static String day(Date date) {
		return DateUtils.dateToDayFormat(date);
	}

	@Test
	public void periodStartsOfADay() {
		// 2024-08-18 is a Sunday: its week starts on Monday the 12th
		Date sunday = DateUtils.strToDate("2024-08-18");
		assertEquals("2024-08-12", day(DateUtils.getMondayOfThisWeek(sunday)));
		// A Monday maps to itself.
		assertEquals("2024-08-12", day(DateUtils.getMondayOfThisWeek(DateUtils.strToDate("2024-08-12"))));
		assertEquals("2024-08-01", day(DateUtils.firstDayOfMonth(sunday)));
		assertEquals("2024-07-01", day(DateUtils.firstDayOfQuarter(sunday)));
		// 2024-12-31 falls in the fourth quarter, which starts on 2024-10-01.
		assertEquals("2024-10-01", day(DateUtils.firstDayOfQuarter(DateUtils.strToDate("2024-12-31"))));
		assertEquals("2024-01-01", day(DateUtils.firstDayOfYear(sunday)));
		// the previous periods as ItemChartFormulaSumActivity derives them
		assertEquals("2024-08-05", day(DateUtils.addDate(DateUtils.getMondayOfThisWeek(sunday), -7, Calendar.DATE)));
		// Previous quarter: 2024-07-01 minus 3 months is 2024-04-01.
		assertEquals("2024-04-01", day(DateUtils.addDate(DateUtils.firstDayOfQuarter(sunday), -3, Calendar.MONTH)));
		// Previous month: 2024-08-01 minus 1 month is 2024-07.
		assertEquals("2024-07", DateUtils.dateToMonthFormat(DateUtils.addDate(DateUtils.firstDayOfMonth(sunday), -1, Calendar.MONTH)));
	}

	@Test
	public void daysBetweenHoldBothEnds() {
		List<Date> dates = DateUtils.datesBetween(DateUtils.strToDate("2024-02-27"), DateUtils.strToDate("2024-03-02"));
		// 2024 is a leap year, so the list is 27, 28 and 29 February, then 1 and 2 March: five
		// dates.
		assertEquals(5, dates.size());
		assertEquals("2024-02-27", DateUtils.formatDay(dates.get(0)));
		assertEquals("2024-02-29", DateUtils.formatDay(dates.get(2)));
		assertEquals("2024-03-02", DateUtils.formatDay(dates.get(4)));
		// the time of day does not count, a single day gives one date, a reversed range none
		Date noon = new Date(DateUtils.strToDate("2024-03-02").getTime() + 12 * 3600 * 1000L);
		// The start is later in the day than the end, and it still yields that one day.
		assertEquals(1, DateUtils.datesBetween(noon, DateUtils.strToDate("2024-03-02")).size());
		assertTrue(DateUtils.datesBetween(DateUtils.strToDate("2024-03-02"), DateUtils.strToDate("2024-03-01")).isEmpty());
	}
}
