/*
 * Draws its state itself in onDraw from isChecked and isEnabled, with its size set in onMeasure;
 * the colour fields are protected so subclasses can swap them.
 */
package com.bradevik.watchsettingview.lib.item;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb: green with the thumb at the right
 * when checked, grey with the thumb at the left when not. android:checked sets the start state.
 */
public class SwitchButton extends CompoundButton {
	protected int mOnColor = 0xFF43A047;
	protected int mOffColor = 0xFFBDBDBD;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Preferred size 48 x 28 dp, truncated: at density 2.625 that is 126 x 73 px, and
		// resolveSize lets an exact or smaller parent limit win.
		setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		mPaint.setColor(isChecked() ? mOnColor : mOffColor);
		// setAlpha must follow setColor, which resets alpha; the white setColor below restores
		// full alpha for the thumb.
		mPaint.setAlpha(isEnabled() ? 255 : 120);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		// With h = 73 and r = 36.5, the thumb of radius 29.2 is centred at x 36.5 when off or w -
		// 36.5 when on.
		canvas.drawCircle(isChecked() ? w - r : r, r, r * 0.8f, mPaint);
	}
}
