/*
 * Checks the health screen's weekly step chart. Step totals for a fixed user are written straight
 * into StepNumTab before the screen is built. assertBars then reads the bar chart's y-values and
 * the first and last day labels. The arrows move a week back or forward, and forward never passes
 * the current week.
 */
package com.bradevik.sliding.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.widget.TextView;

import com.bradevik.db.DBDao;
import com.bradevik.develop.util.TimeCalculator;
import com.bradevik.watch.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.jalrarel.main.BTNotificationApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Health, the week's steps from the DB as bars of steps / 100, week by week up to this one. */
@RunWith(RobolectricTestRunner.class)
public class MenuIHealthActivtyTest {
	/**
	 * Dates are stored and compared as yyyy-MM-dd strings: substring(8) is the day of month and
	 * substring(0, 7) is the year and month.
	 */
	private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
	private MenuIHealthActivty health;

	@After
	public void tearDown() {
		BTNotificationApplication.UserID = "";
	}

	@Test
	public void chartsTheWeeksStepsWeekByWeekNeverPastThisWeek() {
		// The inserted rows carry this user id, so the screen must query by the same id; tearDown
		// clears it again.
		BTNotificationApplication.UserID = "16016";
		List<Date> week = TimeCalculator.getWeekDays(0, day.format(new Date()));
		// Seven days before the second day of this week is the second day of the previous week,
		// which is why the 8 appears at index 1 there.
		Date lastWeekMonday = TimeCalculator.getMinusDate(week.get(1), 7);
		// The rows must be in the table before the screen is built, since the chart is checked
		// straight after setup.
		insert(week.get(0), 12345);
		insert(week.get(3), 4567);
		insert(lastWeekMonday, 888);
		health = Robolectric.buildActivity(MenuIHealthActivty.class).setup().get();
		// Bars are steps divided by 100 and truncated, so 4567 gives 45 and 888 gives 8; 12345 is
		// expected as 100.
		float[] thisWeek = { 100, 0, 0, 45, 0, 0, 0 };
		assertBars(thisWeek, week);

		health.findViewById(R.id.operation_right_img).performClick();
		// Going forward from the current week leaves the chart unchanged.
		assertBars(thisWeek, week);

		health.findViewById(R.id.operation_left_img).performClick();
		List<Date> before = TimeCalculator.getWeekDays(lastWeekMonday);
		assertBars(new float[] { 0, 8, 0, 0, 0, 0, 0 }, before);
		// The header shows the year and month of the week's first day.
		assertEquals(day.format(before.get(0)).substring(0, 7), text(R.id.date_text));

		health.findViewById(R.id.operation_right_img).performClick();
		assertBars(thisWeek, week);
		health.findViewById(R.id.operation_right_img).performClick();
		assertBars(thisWeek, week);
	}

	private void assertBars(float[] expected, List<Date> days) {
		List<Float> bars = new ArrayList<Float>();
		// The y-values are boxed into a list so the whole week compares at once, with exact float
		// equality.
		for (BarEntry e : ((BarChart) health.findViewById(R.id.chart1)).getData().getDataSets().get(0).getYVals()) {
			bars.add(e.getVal());
		}
		List<Float> want = new ArrayList<Float>();
		for (float f : expected) {
			want.add(f);
		}
		assertEquals(want, bars);
		assertEquals(day.format(days.get(0)).substring(8), text(R.id.t1_text));
		assertEquals(day.format(days.get(6)).substring(8), text(R.id.t7_text));
	}

	private String text(int id) {
		return ((TextView) health.findViewById(id)).getText().toString();
	}

	/** A day's total as WatchDataReceiver stores it in StepNumTab. */
	private static void insert(Date date, int steps) {
		ContentValues cv = new ContentValues();
		cv.put("StartTime", new SimpleDateFormat("yyyy-MM-dd").format(date));
		cv.put("StepNum", steps);
		cv.put("Sync", 0);
		cv.put("UserId", BTNotificationApplication.UserID);
		DBDao dao = new DBDao(null);
		dao.openSQLiteDB();
		dao.insert("StepNumTab", null, cv);
		dao.closeSQLiteDB();
	}
}
