/*
 * Holds one process-wide, mutable list of BlueDriverInfo entries in a static field.
 */
package com.bradevik.watch.data;

import com.bradevik.watch.entity.BlueDriverInfo;

import java.util.ArrayList;
import java.util.List;

public class BlueToothList {
	
	public static List<BlueDriverInfo> driverlist =new ArrayList<BlueDriverInfo>();

}
