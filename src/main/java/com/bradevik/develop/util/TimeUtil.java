/*
 * Formats the current time, or a given millisecond instant, as date strings in the device's
 * default time zone, with a choice of pattern or a whole-day offset.
 */
package com.bradevik.develop.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/**
	 * 
	 *@Description 获取系统的时间
	 *@Dome 0獲取當前時間、1 前nday时间、2 向后的nday时间
	 *@param flag
	 *@param nday
	 *@return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTimeFactory(int flag,int nday){
		String time = null;
		// A day is 86,400,000 ms and nday*day is computed as a long, so flag 1 with nday 2 gives
		// the date two 24-hour spans ago. Any flag other than 1 or 2 gives today.
		long day = 24*60*60*1000;
		long curr_system_time = System.currentTimeMillis();
		switch (flag) {
		case 1:
			curr_system_time-=nday*day;
			break;
		case 2:
			curr_system_time+=nday*day;
			break;
		default:
			break;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		time = sdf.format(new Date(curr_system_time));
		return time;
	}

	@SuppressLint("SimpleDateFormat")
	public static String getTimeFactory(long day){
		String time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		time = sdf.format(new Date(day));
		return time;
	}
	/**
	 * 
	 *@param day 毫秒
	 *@return
	 */
	public static String getTimeWeekFactory(long day){
		String time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		time = sdf.format(new Date(day));
		return time;
	}
	/**
	 * tag 1 yields the year ("yyyy"), 2 the month, 3 the day of month, and anything else the full
	 * yyyy-MM-dd date.
	 */
	public static String getTimeFactory(int tag){
		String simple = "yyyy-MM-dd";
		switch (tag) {
		case 1:
			simple = "yyyy";
			break;
		case 2:
			simple = "MM";
			break;
		case 3:
			simple = "dd";
			break;
		default:
			break;
		}
		long curr_system_time = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat(simple);
		String value = sdf.format(new Date(curr_system_time));
		return value;
	}
}
