/*
 * Static shared state: a 600 KiB buffer, a 16-byte array and two counters starting at 0.
 */
package com.bradevik.watch.data;

public class PedometerDate {

	public static byte[] pedometer_buffer = new byte[600*1024];
	public static byte[] pedometer_buffer_md5 = new byte[16];
	public static int bufferLength = 0;
	public static int buffersize = 0;

}
