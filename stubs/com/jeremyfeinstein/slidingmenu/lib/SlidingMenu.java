/*
 * Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (an
 * outside library that no package registry serves). Own code, written from this project's calls:
 * a FrameLayout holding the behind (menu) view under the content; opening the menu shifts the
 * content to the right so that the menu shows on the left, closing it shifts the content back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** A horizontal swipe anywhere on the content opens or closes the menu. */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View mMenu;
	private View mContent;
	private boolean mMenuShowing;
	/** How much of the content stays visible at the right while the menu is open. */
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mFadeDegree;
	/** 0 until set: then the content only closes an open menu (tap or swipe). */
	private int mTouchModeAbove;

	private final int mTouchSlop;
	private final Paint mFadePaint = new Paint();
	private float mDownX, mDownY, mStartOffset;
	private boolean mDragging;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFadePaint.setColor(0xff000000);
	}

	/** The behind view; it lies under the content and is hidden while the menu is closed. */
	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lp.rightMargin = mBehindOffset;
		addView(menu, 0, lp);
		setOffset(mMenuShowing ? openOffset() : 0);
	}

	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(content);
		setOffset(mMenuShowing ? openOffset() : 0);
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		if (mMenu != null) {
			((LayoutParams) mMenu.getLayoutParams()).rightMargin = mBehindOffset;
			mMenu.requestLayout();
		}
		setOffset(mMenuShowing ? openOffset() : 0);
	}

	/** How dark (0..1) the menu is drawn while it is only partly open. */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		mMenuShowing = true;
		setOffset(openOffset());
	}

	public void showContent() {
		showContent(true);
	}

	/** The content moves at once; the stand-in has no slide animation. */
	public void showContent(boolean animate) {
		mMenuShowing = false;
		setOffset(0);
	}

	private int openOffset() {
		return Math.max(getWidth() - mBehindOffset, 0);
	}

	private void setOffset(float offset) {
		if (mContent != null) {
			mContent.setTranslationX(offset);
		}
		if (mMenu != null) {
			mMenu.setVisibility(mMenuShowing || offset > 0 ? VISIBLE : INVISIBLE);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setOffset(mMenuShowing ? openOffset() : 0);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mContent == null) {
			return;
		}
		int x = (int) mContent.getTranslationX();
		if (x <= 0) {
			return;
		}
		// The menu darkens as it closes, and the shadow lies along the content's left edge.
		int open = openOffset();
		if (mFadeDegree > 0 && open > 0 && x < open) {
			mFadePaint.setAlpha((int) (255 * mFadeDegree * (1f - (float) x / open)));
			canvas.drawRect(0, 0, x, getHeight(), mFadePaint);
		}
		if (mShadowDrawable != null && mShadowWidth > 0) {
			mShadowDrawable.setBounds(x - mShadowWidth, 0, x, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mMenu == null || mContent == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartOffset = mContent.getTranslationX();
			mDragging = false;
			// While the menu is open, the content strip at the right belongs to the menu.
			return mMenuShowing && mDownX >= mStartOffset;
		case MotionEvent.ACTION_MOVE:
			return startsDrag(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mMenu == null || mContent == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mStartOffset = mContent.getTranslationX();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDragging || startsDrag(ev)) {
				float offset = mStartOffset + ev.getX() - mDownX;
				setOffset(Math.max(0, Math.min(offset, openOffset())));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				if (mContent.getTranslationX() > openOffset() / 2) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mMenuShowing) {
				showContent();
			}
			mDragging = false;
			return true;
		}
		return false;
	}

	private boolean startsDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if ((mMenuShowing || mTouchModeAbove == TOUCHMODE_FULLSCREEN)
				&& Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mDragging = true;
		}
		return mDragging;
	}
}
