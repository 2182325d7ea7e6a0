/*
 * Stand-in for the MPAndroidChart library (1.x API), an outside library that no package registry
 * serves in that version. Own code, written from the calls MenuIHealthActivty makes:
 * one bar, its value and the index of its x label.
 */
package com.github.mikephil.charting.data;

public class BarEntry {

	private float mVal;
	private int mXIndex;

	public BarEntry(float val, int xIndex) {
		mVal = val;
		mXIndex = xIndex;
	}

	public float getVal() {
		return mVal;
	}

	public int getXIndex() {
		return mXIndex;
	}
}
