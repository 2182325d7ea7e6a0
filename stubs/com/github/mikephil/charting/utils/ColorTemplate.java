/*
 * Stand-in for the MPAndroidChart library (1.x API), an outside library that no package registry
 * serves in that version. Own code, written from the calls MenuIHealthActivty makes:
 * a ready set of bar colours.
 */
package com.github.mikephil.charting.utils;

public class ColorTemplate {

	/** Five soft pastel colours. */
	public static final int[] VORDIPLOM_COLORS = { 0xffc8f0a0, 0xfffff5a0,
			0xffffd296, 0xff8cebff, 0xffffb4b4 };
}
