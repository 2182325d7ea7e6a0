/*
 * Holds one mutable static flag, check, which starts true process-wide.
 */
package com.bradevik.update;

public class Cache {
	public static boolean check = true;
}
