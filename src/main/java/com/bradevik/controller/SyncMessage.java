/*
 * Sends the phone's clock to the watch through WatchSettingController, and formats the current
 * local date as "yyyy-MM-dd HHmmss". The clock goes out as UTC time in seconds plus the local
 * offset in milliseconds. SyncSceneMode performs the sync only when the static SYSNTIME flag has
 * been set.
 */
package com.bradevik.controller;

import android.annotation.SuppressLint;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class SyncMessage {
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HHmmss");
	public static boolean SYSNTIME = false;	
	public void SyncSceneMode(){
		if(SYSNTIME){
			SyncTime();
		}
	}
	
	//同步系统时间
	public void SyncTime(){
		long curr_system_time= System.currentTimeMillis();
		int timstamp = getUtcTime(curr_system_time);
		int rawoffSet= getUtcTimeZone(curr_system_time);
		String snycTime = String.valueOf(timstamp)+" "+String.valueOf(rawoffSet);
		
		String android_system = "phone_system android" ;
		// Both messages use the "SPW_SP_9 SPW_SW_9 1 0 <n> " header, where n is the payload's char
		// count. The platform message goes first, then "SPW1444 <seconds> <offset>".
		String sp2 = "SPW_SP_9 SPW_SW_9 1 0 "+android_system.length()+" ";
		WatchSettingController.getInstance().send( sp2, android_system.getBytes(), false, false, 0);
		
		String a = "SPW1444 "+snycTime;
		String sp = "SPW_SP_9 SPW_SW_9 1 0 "+a.length()+" ";
		WatchSettingController.getInstance().send( sp, a.getBytes(), false, false, 0);
	}
	
	//utc时间
	public static int getUtcTime(long localTime){
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(localTime);
		
		// Calendar returns the millis it was given, so this is epoch time in whole seconds. For
		// example, 1,700,000,123,456 ms gives 1,700,000,123.
		int utcTime = (int) (cal.getTimeInMillis()/1000);
		return utcTime;
	}
	
	//utc时区
	public static int getUtcTimeZone(long localTime){
		TimeZone tz = TimeZone.getDefault();
		int tzs= tz.getRawOffset();
		Date dt = new Date(localTime);
		if(tz.inDaylightTime(dt)){ 
			// The result is in milliseconds: the raw offset, plus DST savings when DST applies at
			// that instant. A zone at UTC+8 without DST gives 28,800,000.
			tzs= tzs+ tz.getDSTSavings();
		}
		return tzs;
	}
	
	public String getDate(){
		
		return sdf.format(new java.util.Date(System.currentTimeMillis()));
	}
	
}
