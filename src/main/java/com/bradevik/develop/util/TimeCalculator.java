/*
 * Lists the seven dates of the Sunday-to-Saturday week that holds a given day, and shifts dates by
 * whole days. Both getWeekDays overloads feed builderWeeks, which takes the weekday from
 * getWeekOfIndex and offsets the input through getDate; getAddDate and getMinusDate expose the
 * same day shift directly.
 */
package com.bradevik.develop.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TimeCalculator {
	final static String[] weekDays = {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
	/**
	 * Every tag value takes the default branch. An unparseable string is printed and null is
	 * returned.
	 */
	public static List<Date> getWeekDays(int tag,String day){
		List<Date> listDate = null;
		switch (tag) {
		default:
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			try {
				listDate = builderWeeks(df.parse(day));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		}
		return listDate;
	}
	public static List<Date> getWeekDays(Date day){
		List<Date> listDate = null;
		listDate = builderWeeks(day);
		return listDate;
	}
	/**根据该日期返回该日期所在周(周日到周六)的日期*/
	private static List<Date> builderWeeks(Date day){
		int index = getWeekOfIndex(day);
		if(index==0) index = 7;
		int tag = 0;
		List<Date> listDate = new ArrayList<Date>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// index is DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, and with tag at 0 both branches
		// give offset i-index. A Wednesday (4) therefore yields offsets -3..3, Sunday through
		// Saturday, each keeping the input's time of day.
		for(int i=1;i<8;i++){
			Date tm = null;
			if(i>index){
				tm = getDate(day,tag-index+i);
			}else if(i<=index){
				tm = getDate(day,i-index);
			}
			listDate.add(tm);
		}
		Collections.sort(listDate);
		return listDate;
	}

    private static Date getDate(Date dtStr,int appendDay){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dtStr);
		// The lenient Calendar rolls overflowing days into the next month, so Jan 30 plus 3 gives
		// Feb 2.
		calendar.set(calendar.DATE, calendar.get(calendar.DATE)+appendDay);
		return calendar.getTime();
	}
	
	/**指定日期加上一个时间段*/
	public static Date getAddDate(Date dtStr,int appendDay){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dtStr);
		calendar.set(calendar.DATE, calendar.get(calendar.DATE)+appendDay);
		return calendar.getTime();
	}
	/**指定日期减去一个时间段*/
	public static Date getMinusDate(Date dtStr,int appendDay){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dtStr);
		calendar.set(calendar.DATE, calendar.get(calendar.DATE)-appendDay);
		return calendar.getTime();
	}
	
	private static int getWeekOfIndex(Date dateStr){
        Calendar cal = Calendar.getInstance();  	  
        cal.setTime(dateStr);  	 
        int w = cal.get(Calendar.DAY_OF_WEEK) ;  	  
        if(w < 0){  	 
        	w = 0;  	
        }
        return w;
	}
}
