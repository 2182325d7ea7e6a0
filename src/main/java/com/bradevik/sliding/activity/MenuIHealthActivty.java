/*
 * Shows one week of step data as a seven-bar chart, with arrows to page to earlier weeks and
 * forward again up to the week shown on opening. onCreate builds the current week's dates through
 * TimeCalculator, fills the seven day labels and the month label, and sets up the chart. onResume
 * and each arrow click call updateView, which reads the week's rows from StepNumTab and turns each
 * day's step count into a bar capped at 100. mLlistDate holds the shown dates and is replaced by
 * updateTime, while mDate stays fixed as the forward limit.
 */
package com.bradevik.sliding.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.XLabels;
import com.bradevik.db.DBDao;
import com.bradevik.develop.util.TimeCalculator;
import com.bradevik.watch.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 健康
 */
public class MenuIHealthActivty extends Activity {

	private boolean mIsStart = false;
	private TextView mBackTextView;
	private RelativeLayout mBackView;
	private ImageView mBackImg;
	private TextView mDataTextView;
	private BarChart mChart;
	/**
	 * Filled from R.array.week_array and used as the seven x-axis labels, so that array needs at
	 * least seven entries.
	 */
	protected String[] mMonths;
	/**
	 * Last date of the week shown on opening; the right arrow refuses to move past it.
	 */
	private Date mDate;
	private SeekBar mSeekBarX, mSeekBarY;
	private TextView tvX, tvY;
	/**
	 * Seven day-of-month labels, one per shown date; a week list longer than seven would overrun
	 * this array.
	 */
	private TextView[] mTimeArray = new TextView[7];
	private ImageView mLeftImage;
	private ImageView mRightImage;
	private boolean isWeek = true;
	/**
	 * Dates of the shown week, oldest at index 0 and newest at index 6; updateView and updateTime
	 * both assume exactly seven entries.
	 */
	private List<Date> mLlistDate = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment_ihealth);
		mBackImg = (ImageView) findViewById(R.id.back_ico);
		mBackImg.setBackgroundResource(R.drawable.back);
		mBackTextView = (TextView) findViewById(R.id.back_text);
		mBackTextView.setText(R.string.health_data);
		mBackView = (RelativeLayout) findViewById(R.id.back_view);
		mBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mIsStart = true;
				MenuIHealthActivty.this.onBackPressed();
			}
		});
		mTimeArray[0] = (TextView) findViewById(R.id.t1_text);
		mTimeArray[1] = (TextView) findViewById(R.id.t2_text);
		mTimeArray[2] = (TextView) findViewById(R.id.t3_text);
		mTimeArray[3] = (TextView) findViewById(R.id.t4_text);
		mTimeArray[4] = (TextView) findViewById(R.id.t5_text);
		mTimeArray[5] = (TextView) findViewById(R.id.t6_text);
		mTimeArray[6] = (TextView) findViewById(R.id.t7_text);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String time = sdf.format(new Date(System.currentTimeMillis()));
		if (mLlistDate != null) {
			mLlistDate.clear();
			mLlistDate = null;
		}
		// TimeCalculator builds the week from today's date written as yyyy-MM-dd.
		mLlistDate = TimeCalculator.getWeekDays(0, time);
		for (int i = 0; i < mLlistDate.size(); i++) {
			// substring(8) of a yyyy-MM-dd string keeps only the two-digit day.
			mTimeArray[i].setText(sdf.format(mLlistDate.get(i)).substring(8));
		}
		mDate = mLlistDate.get(6);
		mMonths = getResources().getStringArray(R.array.week_array);
		mChart = (BarChart) findViewById(R.id.chart1);
		mChart.setTouchEnabled(false);
		mChart.setDrawYValues(true);
		mChart.setUnit(getResources().getString(R.string.sport_score));
		mChart.setDescription("");
		mChart.setMaxVisibleValueCount(100);
		mChart.set3DEnabled(false);
		mChart.setPinchZoom(false);
		mChart.setDrawBarShadow(false);
		mChart.setDrawVerticalGrid(true);
		mChart.setDrawHorizontalGrid(true);
		mChart.setDrawGridBackground(true);
		XLabels xLabels = mChart.getXLabels();
		xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
		xLabels.setCenterXLabelText(true);
		xLabels.setSpaceBetweenLabels(0);
		mChart.setDrawYLabels(true);
		mChart.setDrawLegend(false);
		mChart.animateY(1500);
		mDataTextView = (TextView) findViewById(R.id.date_text);
		// substring(0, 7) keeps yyyy-MM, so the header shows the month of the week's first day.
		mDataTextView.setText(sdf.format(mLlistDate.get(0)).substring(0, 7));
		mLeftImage = (ImageView) findViewById(R.id.operation_left_img);
		mLeftImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateTime(true);
				updateView();
			}
		});
		mRightImage = (ImageView) findViewById(R.id.operation_right_img);
		mRightImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moving forward is allowed only while the shown week ends before mDate, which
				// keeps the chart from paging beyond the week it opened on.
				if (mLlistDate.get(6).before(mDate)) {
					updateTime(false);
					updateView();
				}

			}
		});

	}

	/**
	 * Builds the neighbouring week by passing TimeCalculator the day just outside the shown range:
	 * one day before index 0 for the left arrow, one day after index 6 for the right. With no list
	 * it falls back to today's week, then refreshes the day and month labels.
	 */
	private void updateTime(boolean isLeft) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (mLlistDate != null) {
			// The edge date is read before clear, because clear empties the list it comes from.
			Date date = mLlistDate.get(isLeft ? 0 : 6);
			mLlistDate.clear();
			mLlistDate = null;
			if (isLeft) {
				mLlistDate = TimeCalculator.getWeekDays(TimeCalculator
						.getMinusDate(date, 1));
			} else {
				mLlistDate = TimeCalculator.getWeekDays(TimeCalculator
						.getAddDate(date, 1));
			}
		} else {
			String time = sdf.format(new Date(System.currentTimeMillis()));
			mLlistDate = TimeCalculator.getWeekDays(0, time);
		}
		for (int i = 0; i < mLlistDate.size(); i++) {
			mTimeArray[i].setText(sdf.format(mLlistDate.get(i)).substring(8));
		}
		mDataTextView.setText(sdf.format(mLlistDate.get(0)).substring(0, 7));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mIsStart is set only by the back button or back key, so the reverse slide plays only
		// when leaving that way.
		if (mIsStart) {
			overridePendingTransition(R.anim.s_push_left_in,
					R.anim.s_push_right_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			mIsStart = true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateView();
		
	}

	public void updateView() {

		DBDao dbDao = new DBDao(null);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String starTime = sdf.format(mLlistDate.get(0));
		String endTime = sdf.format(mLlistDate.get(6));
		String[] time = new String[] { starTime, endTime };
		List<Map<String, Object>> list = dbDao.getStepNumber(time,
				"StepNumTab");
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		// For each of the seven days the first row whose StartTime equals that day's yyyy-MM-dd
		// string is used; later matches are ignored.
		for (int i = 0; i < 7; i++) {
			boolean isFind = false;
			float val1 = 0;
			for (int j = 0; j < list.size(); j++) {
				Map<String, Object> map = list.get(j);
				if (map.get("StartTime").toString()
						.equals(sdf.format(mLlistDate.get(i)))) {
					// StepNum is scaled to one bar unit per 100 steps, rounded to one decimal and
					// capped at 100. For example 4567 gives 45.67, then 456.7 rounds to 457, then
					// 45.7, and the int cast below turns it into 45; 12345 reaches 123.5 and is
					// capped to 100.
					val1 = (float) (Math.round(Integer.parseInt(map.get(
							"StepNum").toString())/100.0f*10f)/10d);
					if(val1>100f){
						val1=100f;
					}
					yVals1.add(new BarEntry((int)val1, i));
					isFind = true;
					break;
				}
			}
			// A day with no matching row still gets a zero bar, so the chart always has seven
			// entries.
			if (!isFind) {
				yVals1.add(new BarEntry(val1, i));
			}
		}
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			xVals.add(mMonths[i]);
		}
		BarDataSet set1 = new BarDataSet(yVals1, "");
		set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);
		BarData data = new BarData(xVals, dataSets);
		mChart.setData(data);
		mChart.invalidate();

	}

	private boolean isEngLish() {
		return !Locale.getDefault().getLanguage().equals("zh");
	}
}
