/*
 * Stand-in for the MPAndroidChart library (1.x API), an outside library that no package registry
 * serves in that version. Own code, written from the calls MenuIHealthActivty makes: a View that
 * draws the bars of its BarData over the x labels, with optional grid, values and y labels.
 * It draws flat bars only and handles no touches, zoom or 3D.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.XLabels;

import java.util.ArrayList;

public class BarChart extends View {

	private BarData mData;
	private final XLabels mXLabels = new XLabels();
	private String mUnit = "";
	private String mDescription = "";
	private int mMaxVisibleValueCount = 100;
	private boolean mDrawYValues = true;
	private boolean mDrawYLabels = true;
	private boolean mDrawLegend = true;
	private boolean mDrawBarShadow = true;
	private boolean mDrawVerticalGrid = true;
	private boolean mDrawHorizontalGrid = true;
	private boolean mDrawGridBackground = true;
	private float mPhaseY = 1f;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarChart(Context context) {
		this(context, null);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
		mTextPaint.setColor(Color.DKGRAY);
	}

	public void setData(BarData data) {
		mData = data;
		invalidate();
	}

	public BarData getData() {
		return mData;
	}

	public XLabels getXLabels() {
		return mXLabels;
	}

	/** The stand-in handles no touches either way; false is what this project asks for. */
	public void setTouchEnabled(boolean enabled) {
	}

	public void setDrawYValues(boolean draw) {
		mDrawYValues = draw;
	}

	/** Appended to each value drawn above a bar. */
	public void setUnit(String unit) {
		mUnit = unit;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	/** Values are drawn above the bars only while there are at most this many bars. */
	public void setMaxVisibleValueCount(int count) {
		mMaxVisibleValueCount = count;
	}

	/** The stand-in draws flat bars only. */
	public void set3DEnabled(boolean enabled) {
	}

	/** The stand-in does not zoom. */
	public void setPinchZoom(boolean enabled) {
	}

	/** A grey full-height bar behind each bar. */
	public void setDrawBarShadow(boolean draw) {
		mDrawBarShadow = draw;
	}

	public void setDrawVerticalGrid(boolean draw) {
		mDrawVerticalGrid = draw;
	}

	public void setDrawHorizontalGrid(boolean draw) {
		mDrawHorizontalGrid = draw;
	}

	public void setDrawGridBackground(boolean draw) {
		mDrawGridBackground = draw;
	}

	public void setDrawYLabels(boolean draw) {
		mDrawYLabels = draw;
	}

	public void setDrawLegend(boolean draw) {
		mDrawLegend = draw;
	}

	/** The bars grow from 0 to their values over the given time. */
	public void animateY(int durationMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mPhaseY = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mData == null || mData.getXVals() == null || mData.getXVals().isEmpty()) {
			return;
		}
		ArrayList<String> xVals = mData.getXVals();
		float textH = mTextPaint.getTextSize();
		float yMax = mData.getYMax() > 0 ? mData.getYMax() : 1f;

		float left = getPaddingLeft() + textH / 2;
		if (mDrawYLabels) {
			left += mTextPaint.measureText(format(yMax)) + textH / 2;
		}
		float right = getWidth() - getPaddingRight() - textH / 2;
		float top = getPaddingTop() + textH * 1.5f;
		float bottom = getHeight() - getPaddingBottom() - textH * 1.5f;
		if (mDrawLegend) {
			bottom -= textH * 1.5f;
		}
		if (right <= left || bottom <= top) {
			return;
		}
		float slot = (right - left) / xVals.size();

		if (mDrawGridBackground) {
			mPaint.setColor(0xfff0f0f0);
			canvas.drawRect(left, top, right, bottom, mPaint);
		}
		mPaint.setColor(0xffd0d0d0);
		if (mDrawHorizontalGrid || mDrawYLabels) {
			for (int i = 0; i <= 4; i++) {
				float y = bottom - (bottom - top) * i / 4;
				if (mDrawHorizontalGrid) {
					canvas.drawLine(left, y, right, y, mPaint);
				}
				if (mDrawYLabels) {
					mTextPaint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(format(yMax * i / 4), left - textH / 2, y + textH / 3, mTextPaint);
				}
			}
		}
		if (mDrawVerticalGrid) {
			for (int i = 0; i <= xVals.size(); i++) {
				canvas.drawLine(left + slot * i, top, left + slot * i, bottom, mPaint);
			}
		}

		// Bars: each x slot holds one bar per data set, side by side.
		ArrayList<BarDataSet> sets = mData.getDataSets();
		int entryCount = 0;
		for (BarDataSet set : sets) {
			entryCount += set.getYVals().size();
		}
		float barW = slot * 0.7f / Math.max(sets.size(), 1);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		for (int s = 0; s < sets.size(); s++) {
			BarDataSet set = sets.get(s);
			for (int i = 0; i < set.getYVals().size(); i++) {
				BarEntry e = set.getYVals().get(i);
				float x = left + slot * e.getXIndex() + slot * 0.15f + barW * s;
				if (mDrawBarShadow) {
					mPaint.setColor(0xffd7d7d7);
					canvas.drawRect(x, top, x + barW, bottom, mPaint);
				}
				float y = bottom - (bottom - top) * e.getVal() / yMax * mPhaseY;
				mPaint.setColor(set.getColor(i));
				canvas.drawRect(x, y, x + barW, bottom, mPaint);
				if (mDrawYValues && entryCount <= mMaxVisibleValueCount) {
					canvas.drawText(format(e.getVal()) + mUnit, x + barW / 2, y - textH / 3, mTextPaint);
				}
			}
		}

		// X labels below the bars, skipping labels that would come closer than the set space.
		float widest = 0;
		for (String label : xVals) {
			widest = Math.max(widest, mTextPaint.measureText(label));
		}
		float need = widest + mXLabels.getSpaceBetweenLabels() * mTextPaint.measureText("h");
		int step = Math.max(1, (int) Math.ceil(need / slot));
		mTextPaint.setTextAlign(mXLabels.isCenterXLabelText() ? Paint.Align.CENTER : Paint.Align.LEFT);
		for (int i = 0; i < xVals.size(); i += step) {
			float x = left + slot * i + (mXLabels.isCenterXLabelText() ? slot / 2 : 0);
			canvas.drawText(xVals.get(i), x, bottom + textH * 1.2f, mTextPaint);
		}

		float baseline = getHeight() - getPaddingBottom() - textH / 3;
		if (mDrawLegend) {
			float x = left;
			mTextPaint.setTextAlign(Paint.Align.LEFT);
			for (BarDataSet set : sets) {
				mPaint.setColor(set.getColor(0));
				canvas.drawRect(x, baseline - textH * 0.8f, x + textH * 0.8f, baseline, mPaint);
				x += textH;
				canvas.drawText(set.getLabel(), x, baseline, mTextPaint);
				x += mTextPaint.measureText(set.getLabel()) + textH;
			}
		}
		if (mDescription.length() > 0) {
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDescription, right, baseline, mTextPaint);
		}
	}

	private static String format(float value) {
		return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
	}
}
