/*
 * Reuses SettingView for a single row by wrapping the item in a one-element list, so the row's
 * click or switch events always report index 0.
 */
package com.bradevik.watchsettingview.lib;

import java.util.Collections;

import android.content.Context;
import android.util.AttributeSet;

import com.bradevik.watchsettingview.lib.entity.SettingViewItemData;

/**
 * A SettingView with a single row.
 */
public class SettingButton extends SettingView {

	public SettingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(SettingViewItemData item) {
		setAdapter(Collections.singletonList(item));
	}
}
