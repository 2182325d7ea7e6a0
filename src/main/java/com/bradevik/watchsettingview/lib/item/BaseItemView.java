/*
 * Builds a horizontal row in code and fills it from SettingData on each bind. The constructor adds
 * icon, title, subtitle, remind badge and info icon in that order, and subclasses add their own
 * view after super returns, so it lands last at the right end. bind only sets text, colours and
 * visibility, so one instance can be rebound with new data.
 */
package com.bradevik.watchsettingview.lib.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.watchsettingview.lib.entity.SettingData;

/**
 * The common part of the SettingView rows: left icon, title, subtitle, remind badge and info icon.
 * The row kinds add their own view at the right end.
 */
public abstract class BaseItemView extends LinearLayout {
	private ImageView mIcon;
	private TextView mTitle;
	private TextView mSubTitle;
	private View mRemind;
	private ImageView mInfo;

	public BaseItemView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// dp rounds to the nearest pixel: at density 2.625, 52 dp gives 136.5 + 0.5 = 137 px.
		setMinimumHeight(dp(52));
		setPadding(dp(14), dp(8), dp(14), dp(8));
		// 按下时变灰
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(0xFFE0E0E0));
		// The empty state set matches every state, so it must come after the pressed entry; added
		// first it would always win and the press colour would never show.
		bg.addState(new int[0], new ColorDrawable(Color.WHITE));
		setBackground(bg);

		mIcon = new ImageView(context);
		mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LayoutParams lp = new LayoutParams(dp(28), dp(28));
		lp.rightMargin = dp(12);
		addView(mIcon, lp);

		mTitle = new TextView(context);
		mTitle.setTextSize(16);
		mTitle.setTextColor(0xFF212121);
		// Width 0 with weight 1 gives the title all the width the other children leave, pushing
		// them to the right.
		addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		mSubTitle = new TextView(context);
		mSubTitle.setTextSize(14);
		addView(mSubTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// 红色小圆点：有新版本
		mRemind = new View(context);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(0xFFE53935);
		mRemind.setBackground(dot);
		lp = new LayoutParams(dp(10), dp(10));
		lp.leftMargin = dp(8);
		addView(mRemind, lp);

		mInfo = new ImageView(context);
		lp = new LayoutParams(dp(20), dp(20));
		lp.leftMargin = dp(8);
		addView(mInfo, lp);
	}

	/**
	 * Shows data in this row.
	 */
	public void bind(SettingData data) {
		mTitle.setText(data.getTitle());
		mIcon.setImageDrawable(data.getDrawable());
		mIcon.setVisibility(data.getDrawable() == null ? GONE : VISIBLE);
		mSubTitle.setText(data.getSubTitle());
		mSubTitle.setTextColor(data.getSubTitleColor() == 0 ? Color.GRAY
				: getResources().getColor(data.getSubTitleColor()));
		mSubTitle.setVisibility(data.getSubTitle() == null ? GONE : VISIBLE);
		// Only the exact string "1" shows the badge; null or any other value hides it.
		mRemind.setVisibility("1".equals(data.getRemindTitle()) ? VISIBLE : GONE);
		mInfo.setImageDrawable(data.getInfo());
		mInfo.setVisibility(data.getInfo() == null ? GONE : VISIBLE);
	}

	protected int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
