/*
 * Stand-in for the MPAndroidChart library (1.x API), an outside library that no package registry
 * serves in that version. Own code, written from the calls MenuIHealthActivty makes:
 * how the x labels are placed.
 */
package com.github.mikephil.charting.utils;

public class XLabels {

	public enum XLabelPosition {
		BOTTOM
	}

	private XLabelPosition mPosition = XLabelPosition.BOTTOM;
	private boolean mCenterXLabelText;
	private int mSpaceBetweenLabels = 4;

	/** The labels are drawn below the bars, the one position this project uses. */
	public void setPosition(XLabelPosition position) {
		// The position is kept but never read, so the labels are always drawn below the bars; the
		// library also offers positions above or inside the chart.
		mPosition = position;
	}

	/** true: each label is centred under its bar; false: it starts at the bar's left edge. */
	public void setCenterXLabelText(boolean center) {
		mCenterXLabelText = center;
	}

	public boolean isCenterXLabelText() {
		return mCenterXLabelText;
	}

	/** The least gap, in characters, between two drawn labels; labels that would crowd are skipped. */
	public void setSpaceBetweenLabels(int characters) {
		mSpaceBetweenLabels = characters;
	}

	public int getSpaceBetweenLabels() {
		return mSpaceBetweenLabels;
	}
}
