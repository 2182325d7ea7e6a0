/*
 * Plain holder of one row's values, read by BaseItemView.bind and its subclasses each time a row
 * is bound; nothing here checks or copies them, so a change shows only on the next bind.
 */
package com.bradevik.watchsettingview.lib.entity;

import android.graphics.drawable.Drawable;

/**
 * What one row of a SettingView shows.
 */
public class SettingData {
	private String title;
	/**
	 * null hides the subtitle view; an empty string keeps it shown but blank.
	 */
	private String subTitle;
	// 副标题颜色的资源id (R.color.*)，0 用默认灰色
	private int subTitleColor;
	// 右侧箭头，默认显示；状态行设为 false
	private boolean arrow = true;
	/**
	 * Left icon; null hides the icon view so the title starts at the padding.
	 */
	private Drawable drawable;
	// 开关行的初始状态
	private boolean checked;
	// "1" 显示提醒小红点（有新版本）
	private String remindTitle;
	/**
	 * Small icon after the remind badge; null hides it.
	 */
	private Drawable info;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public int getSubTitleColor() {
		return subTitleColor;
	}

	public void setSubTitleColor(int subTitleColor) {
		this.subTitleColor = subTitleColor;
	}

	public boolean isArrow() {
		return arrow;
	}

	public void setArrow(boolean arrow) {
		this.arrow = arrow;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getRemindTitle() {
		return remindTitle;
	}

	public void setRemindTitle(String remindTitle) {
		this.remindTitle = remindTitle;
	}

	public Drawable getInfo() {
		return info;
	}

	public void setInfo(Drawable info) {
		this.info = info;
	}
}
