/*
 * Shows the current month as a grid: seven weekday headers, blank cells up to the weekday of the
 * 1st, then one cell per day, with today's cell highlighted. The cell list is built once in
 * onCreate, so the grid does not change if the date rolls over while the screen is open. Back
 * navigation sets mIsStart, which makes onPause play the slide-out animation.
 */
package com.bradevik.simulator;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradevik.watch.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Mirror of the watch's Calendar app: the current month, Sunday first, with today marked.
 * Display only; nothing is sent to the watch.
 */
public class SCalendarActivity extends Activity {

	private ImageView mBackImg;
	private TextView mBackTextView;
	private RelativeLayout mBackView;
	/**
	 * Set only when leaving by the back view or the back key, so onPause animates just those
	 * exits.
	 */
	private boolean mIsStart = false;

	private TextView mMonthText;
	private GridView mCalendarGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulator_calendar);

		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.title_calendar);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsStart = true;
				onBackPressed();
			}
		});

		Calendar calendar = Calendar.getInstance();
		mMonthText = (TextView) findViewById(R.id.calendar_month_text);
		// The month name and year follow the default locale.
		mMonthText.setText(new SimpleDateFormat("MMMM yyyy").format(calendar.getTime()));

		// 7 weekday names, blanks up to the 1st, then the days of the month
		List<String> cells = new ArrayList<String>();
		// The array is indexed by Calendar's day constants, 1 to 7, so the loop reads from Sunday
		// onward.
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
			cells.add(weekdays[i]);
		}
		final int today = calendar.get(Calendar.DAY_OF_MONTH);
		// Today is read before the calendar moves to the 1st, whose weekday decides how many
		// blanks come first.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// If the 1st is a Wednesday (DAY_OF_WEEK 4), this adds three blanks for Sunday to Tuesday.
		for (int i = Calendar.SUNDAY; i < calendar.get(Calendar.DAY_OF_WEEK); i++) {
			cells.add("");
		}
		// This is headers plus blanks, for example 7 + 3 = 10, and day d sits at position
		// firstDayCell + d - 1; with 10, the 15th is at position 24.
		final int firstDayCell = cells.size();
		for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
			cells.add(String.valueOf(day));
		}

		mCalendarGrid = (GridView) findViewById(R.id.calendar_grid);
		mCalendarGrid.setAdapter(new ArrayAdapter<String>(this, R.layout.calendar_day_item, cells) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView cell = (TextView) super.getView(position, convertView, parent);
				// 今天: 白底黑字; weekday names grey
				boolean isToday = position == firstDayCell + today - 1;
				// Both colours are set on every call, because a recycled cell would otherwise keep
				// the highlight.
				cell.setBackgroundColor(isToday ? Color.WHITE : Color.TRANSPARENT);
				cell.setTextColor(isToday ? Color.BLACK : (position < 7 ? Color.GRAY : Color.WHITE));
				return cell;
			}
		});
		// Consuming every touch keeps the mirror passive, like the other watch screens.
		mCalendarGrid.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mIsStart) {
			overridePendingTransition(R.anim.s_push_left_in, R.anim.s_push_right_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first event of a held key sets the flag.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
