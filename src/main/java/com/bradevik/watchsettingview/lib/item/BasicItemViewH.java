/*
 * Adds an arrow text after the base row's views and shows or hides it on each bind from
 * SettingData.isArrow, which is true unless set otherwise.
 */
package com.bradevik.watchsettingview.lib.item;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.bradevik.watchsettingview.lib.entity.SettingData;

/**
 * A plain row; SettingView reports its clicks through onItemClick. Shows an arrow unless the data
 * turns it off.
 */
public class BasicItemViewH extends BaseItemView {
	private TextView mArrow;

	public BasicItemViewH(Context context) {
		super(context);
		mArrow = new TextView(context);
		mArrow.setText("\u203A");
		mArrow.setTextSize(22);
		mArrow.setTextColor(Color.GRAY);
		mArrow.setPadding(dp(8), 0, 0, 0);
		addView(mArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void bind(SettingData data) {
		// Base fields are bound first; the arrow's visibility is the only part this row kind adds.
		super.bind(data);
		mArrow.setVisibility(data.isArrow() ? VISIBLE : GONE);
	}
}
