/*
 * Stand-in for the MPAndroidChart library (1.x API), an outside library that no package registry
 * serves in that version. Own code, written from the calls MenuIHealthActivty makes:
 * the x labels and the bar series drawn over them.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData {

	private ArrayList<String> mXVals;
	private ArrayList<BarDataSet> mDataSets;

	public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
		mXVals = xVals;
		mDataSets = dataSets;
	}

	public ArrayList<String> getXVals() {
		return mXVals;
	}

	public ArrayList<BarDataSet> getDataSets() {
		return mDataSets;
	}

	/** The largest bar value, 0 when there is none above 0. */
	public float getYMax() {
		float max = 0;
		for (BarDataSet set : mDataSets) {
			for (BarEntry e : set.getYVals()) {
				max = Math.max(max, e.getVal());
			}
		}
		return max;
	}
}
