/*
 * Stand-in for the MPAndroidChart library (1.x API), an outside library that no package registry
 * serves in that version. Own code, written from the calls MenuIHealthActivty makes:
 * a labelled series of bars and the colours they are drawn in (taken in turn).
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarDataSet {

	private ArrayList<BarEntry> mYVals;
	private String mLabel;
	private int[] mColors = { 0xff8cebff };

	public BarDataSet(ArrayList<BarEntry> yVals, String label) {
		mYVals = yVals;
		mLabel = label;
	}

	public void setColors(int[] colors) {
		mColors = colors;
	}

	/** The colour of the bar at position index in this set. */
	public int getColor(int index) {
		return mColors[index % mColors.length];
	}

	public ArrayList<BarEntry> getYVals() {
		return mYVals;
	}

	public String getLabel() {
		return mLabel;
	}
}
