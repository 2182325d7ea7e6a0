/*
 * Holds a clamped progress value and redraws whenever it or the colour changes; all geometry is
 * worked out again in onDraw from the current size.
 */
package com.bradevik.widget.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows progress (0-100) as an arc drawn clockwise from twelve o'clock over a grey
 * ring.
 */
public class CircularSeekBar extends View {
	private static final int MAX = 100;
	private int mProgress;
	private int mProgressColor = Color.GREEN;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	public void setProgress(int progress) {
		// Clamps to 0..100: 150 draws a full ring, -5 draws none.
		mProgress = Math.max(0, Math.min(MAX, progress));
		invalidate();
	}

	/** colour is a colour value, not a resource id */
	public void setProgressColor(int color) {
		mProgressColor = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = getResources().getDisplayMetrics().density * 8;
		// The stroke straddles the path, so subtracting a full stroke leaves a half-stroke margin:
		// 200 px at density 2 gives stroke 16, radius 84, outer edge 92 from the centre.
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawCircle(cx, cy, radius, mPaint);
		mPaint.setColor(mProgressColor);
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// 270 degrees is twelve o'clock on Android's clockwise canvas; progress 25 sweeps 90
		// degrees to three o'clock.
		canvas.drawArc(mOval, 270, 360f * mProgress / MAX, false, mPaint);
	}
}
