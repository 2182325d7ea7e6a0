/*
 * Opens SCalendarActivity from the third row of the simulator's main menu and checks its grid for
 * the current month. The grid starts with 7 cells, then one blank per weekday before the 1st, then
 * one cell per day. Only today's day cell has a white background.
 */
package com.bradevik.simulator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bradevik.watch.R;
import com.bradevik.watchsettingview.lib.SettingView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Calendar entry of the watch's main menu: the current month with today marked. */
@RunWith(RobolectricTestRunner.class)
public class SCalendarActivityTest {

	@Test
	public void theCalendarRowShowsThisMonthWithTodayMarked() {
		SimulatorMainActivity menu = Robolectric.buildActivity(SimulatorMainActivity.class).setup().get();
		((SettingView) menu.findViewById(R.id.style_setting_view_m1)).getChildAt(2).performClick();
		// The menu row only starts the calendar; the activity is built from that same intent.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(SCalendarActivity.class.getName(), intent.getComponent().getClassName());
		SCalendarActivity calendar = Robolectric.buildActivity(SCalendarActivity.class, intent).setup().get();

		Calendar now = Calendar.getInstance();
		// The header uses the default locale's full month name and year.
		assertEquals(new SimpleDateFormat("MMMM yyyy").format(now.getTime()),
				((TextView) calendar.findViewById(R.id.calendar_month_text)).getText().toString());
		GridView grid = (GridView) calendar.findViewById(R.id.calendar_grid);
		ListAdapter cells = grid.getAdapter();
		Calendar first = (Calendar) now.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK counts from SUNDAY = 1, so a month starting on a Wednesday (4) gets 3
		// blanks.
		int blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// For a 30-day month with 3 blanks the grid holds 7 + 3 + 30 = 40 cells.
		assertEquals(7 + blanks + now.getActualMaximum(Calendar.DAY_OF_MONTH), cells.getCount());
		assertEquals("1", cells.getItem(7 + blanks));
		// With 3 blanks, the 15th sits at index 7 + 3 + 15 - 1 = 24.
		int today = 7 + blanks + now.get(Calendar.DAY_OF_MONTH) - 1;
		assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), cells.getItem(today));
		// Only day cells are checked. Each view is built fresh with a null convertView, and the
		// message names the failing day.
		for (int i = 7 + blanks; i < cells.getCount(); i++) {
			TextView cell = (TextView) cells.getView(i, null, grid);
			assertEquals("day " + cells.getItem(i), i == today ? Color.WHITE : Color.TRANSPARENT,
					((ColorDrawable) cell.getBackground()).getColor());
		}
	}
}
