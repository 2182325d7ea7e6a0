/*
 * Turns a list of item data into rows laid out top to bottom, with a thin divider between them.
 * setAdapter rebuilds every row and wires it to the view's two listeners: switch rows report a
 * toggled state, and other rows report a click. The listeners are looked up only when an event
 * fires, so they may be set before or after setAdapter.
 */
package com.bradevik.watchsettingview.lib;

import java.util.List;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.bradevik.watchsettingview.lib.entity.SettingViewItemData;
import com.bradevik.watchsettingview.lib.item.BaseItemView;
import com.bradevik.watchsettingview.lib.item.SwitchButton;
import com.bradevik.watchsettingview.lib.item.SwitchItemView;

/**
 * A vertical list of setting rows. Events carry the row's position in the list given to
 * setAdapter.
 */
public class SettingView extends LinearLayout {

	public interface onSettingViewItemClickListener {
		void onItemClick(int index);
	}

	public interface onSettingViewItemSwitchListener {
		void onSwitchChanged(int index, boolean isChecked);
	}

	private onSettingViewItemClickListener mItemClickListener;
	private onSettingViewItemSwitchListener mItemSwitchListener;

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 行间分隔线
		GradientDrawable divider = new GradientDrawable();
		divider.setColor(0xFFDDDDDD);
		// A 1 by 1 shape gives a one-pixel line in the vertical layout.
		divider.setSize(1, 1);
		setDividerDrawable(divider);
		// Dividers go only between rows, never above the first row or below the last.
		setShowDividers(SHOW_DIVIDER_MIDDLE);
	}

	public void setOnSettingViewItemClickListener(onSettingViewItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnSettingViewItemSwitchListener(onSettingViewItemSwitchListener listener) {
		mItemSwitchListener = listener;
	}

	/**
	 * Builds the rows at once (callers reuse the list afterwards), replacing any rows shown before.
	 */
	public void setAdapter(List<SettingViewItemData> list) {
		removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			// A final copy for each row, so each listener reports its own position.
			final int index = i;
			BaseItemView row = list.get(i).getItemView();
			// A row still inside another parent is detached first, because addView rejects a view
			// that already has a parent.
			if (row.getParent() != null) {
				((ViewGroup) row.getParent()).removeView(row);
			}
			row.bind(list.get(i).getData());
			if (row instanceof SwitchItemView) {
				// The listener set below replaces any listener the button had, so calling
				// setAdapter again with the same items does not stack listeners.
				final SwitchButton switchButton = ((SwitchItemView) row).getSwitch();
				// 绑定初始状态之后才设监听，初始状态不触发事件
				switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (mItemSwitchListener != null) {
							mItemSwitchListener.onSwitchChanged(index, isChecked);
						}
					}
				});
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the row flips the switch, which fires the switch listener;
						// switch rows never report a click.
						switchButton.toggle();
					}
				});
			} else {
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mItemClickListener != null) {
							mItemClickListener.onItemClick(index);
						}
					}
				});
			}
			// Each row spans the full width and takes its height from its own content.
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
