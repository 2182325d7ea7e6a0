/*
 * Pairs a SettingData with the row view that will display it, so each entry tells which row kind
 * is used and what it binds.
 */
package com.bradevik.watchsettingview.lib.entity;

import com.bradevik.watchsettingview.lib.item.BaseItemView;

/**
 * One entry of a SettingView: the row's data and the row kind that shows it.
 */
public class SettingViewItemData {
	private SettingData data;
	/**
	 * A row subclass instance such as SwitchItemView or BasicItemViewH.
	 */
	private BaseItemView itemView;
	// Kept as the callers set it; every row reports its clicks whether or not it is set.
	private boolean clickable;

	public SettingData getData() {
		return data;
	}

	public void setData(SettingData data) {
		this.data = data;
	}

	public BaseItemView getItemView() {
		return itemView;
	}

	public void setItemView(BaseItemView itemView) {
		this.itemView = itemView;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
}
