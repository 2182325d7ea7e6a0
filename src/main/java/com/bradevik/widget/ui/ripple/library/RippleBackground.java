/*
 * One repeating animator drives a shared fraction that dispatchDraw turns into rings; rings are
 * drawn only while that animator exists, from startRippleAnimation until the view is detached.
 */
package com.bradevik.widget.ui.ripple.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that draws rings growing from its centre behind its children once
 * startRippleAnimation is called.
 */
public class RippleBackground extends RelativeLayout {
	private static final int RING_COUNT = 3;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ValueAnimator mAnimator;
	private float mFraction;

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF1E88E5);
	}

	public void startRippleAnimation() {
		if (mAnimator != null) {
			// A second call while running is ignored, so only one animator updates the fraction.
			return;
		}
		mAnimator = ValueAnimator.ofFloat(0f, 1f);
		mAnimator.setDuration(3000);
		mAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mFraction = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// dispatchDraw runs for a layout even when it draws no background, and drawing before
		// super puts the rings behind the children.
		if (mAnimator != null) {
			float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
			for (int i = 0; i < RING_COUNT; i++) {
				// 每个圆环错开相位，由小变大并逐渐变淡
				float f = (mFraction + (float) i / RING_COUNT) % 1f;
				// At fraction 0.5 the rings sit at f 0.5, 0.83 and 0.17, with alpha 80, 26 and 133
				// and radii in that proportion of maxRadius.
				mPaint.setAlpha((int) (160 * (1 - f)));
				canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * f, mPaint);
			}
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mAnimator != null) {
			mAnimator.cancel();
			// Clearing it stops the rings and lets a later startRippleAnimation begin again.
			mAnimator = null;
		}
		super.onDetachedFromWindow();
	}
}
