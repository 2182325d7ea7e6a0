/*
 * Checks that TimeCalculator.getWeekDays with offset 0 returns seven dates from the Sunday on or
 * before the given day to the following Saturday.
 */
package com.bradevik.develop.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** The health chart's week runs Sunday to Saturday around the given day. */
public class TimeCalculatorTest {
	private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

	@Test
	public void weekOfAWednesdayAcrossAMonthEndRunsSundayToSaturday() {
		// 2026-12-30 is a Wednesday, so its week runs from Sunday 27 December to Saturday 2
		// January and crosses the year end.
		List<Date> week = TimeCalculator.getWeekDays(0, "2026-12-30");
		assertEquals(7, week.size());
		assertEquals("2026-12-27", df.format(week.get(0)));
		assertEquals("2027-01-02", df.format(week.get(6)));
	}

	@Test
	public void sundayAndSaturdayStayInTheirOwnWeek() {
		// 2026-12-13 is a Sunday and 2026-12-19 the Saturday after it, so both map to the same
		// first day.
		assertEquals("2026-12-13", df.format(TimeCalculator.getWeekDays(0, "2026-12-13").get(0)));
		assertEquals("2026-12-13", df.format(TimeCalculator.getWeekDays(0, "2026-12-19").get(0)));
	}
}
