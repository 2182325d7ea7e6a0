/*
 * Stores and reads app settings in the private "menu_preferences" SharedPreferences file, built
 * once in the constructor and shared by every method. Each writer opens its own editor and commits
 * at once, so every call reaches storage by itself. Values are kept either as typed ints and
 * booleans or as text that later gets parsed. Time values are four-digit "HHMM" strings that the
 * readers cut into hour and minute. Readers fall back to per-method defaults when a key is
 * missing.
 */
package com.bradevik.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MenuPreferences {

	private Context context;
	private SharedPreferences sp;

	public MenuPreferences(Context con) {
		this.context = con;
		// Every reader and writer in this class works against this one file, so the same key name
		// refers to the same stored value everywhere.
		sp = context.getSharedPreferences("menu_preferences",
				Context.MODE_PRIVATE);
	}

	public void initAlarmValue() {

	}

	/**
	 * 写入对应key tab配置信息
	 * 
	 * @param mapInfo
	 */
	public void write(HashMap<Integer, Boolean> mapInfo) {
		// Each map key is stored as its decimal string, so key 3 becomes the preference "3".
		SharedPreferences.Editor editor = sp.edit();
		Set<Map.Entry<Integer, Boolean>> sets = mapInfo.entrySet();
		for (Iterator<Map.Entry<Integer, Boolean>> iterator = sets.iterator(); iterator
				.hasNext();) {
			Map.Entry<Integer, Boolean> entry = iterator.next();
			if (editor != null) {
				editor.putBoolean(String.valueOf(entry.getKey()), entry.getValue());
				// These two fixed flags are set inside the loop, so an empty map leaves them
				// untouched and only an empty commit happens.
				editor.putBoolean("USERINFO_TAB_KEY", true);
				editor.putBoolean("SPORTINFO_TAB_KEY", true);
			}
		}
		// commit() writes synchronously and returns whether it succeeded.
		editor.commit();
	}

	/**
	 * 写入对应key tab配置信息
	 */
	public void writeInt(String key, int value) {
		SharedPreferences.Editor editor = sp.edit();
		if (editor != null) {
			editor.putInt(key, value);
			editor.commit();
		}
	}

	/**
	 * 读取BleName
	 */
	public String readBleString(String key) {

		// A missing key returns the four-letter text "null", not a Java null reference.
		String saveBleName = sp.getString(key, "null");
		return saveBleName;
	}

	/**
	 * 读取BleName
	 */
	public int readBleName(String key) {

		// Returns -1 when the key is missing; it reads the int type that writeInt and
		// write(String, int) store.
		int saveBleName = sp.getInt(key, -1);
		return saveBleName;
	}

	/**
	 * 写入对应key tab配置信息
	 */

	public void writeString(String key, String value) {
		SharedPreferences.Editor editor = sp.edit();
		if (editor != null) {
			editor.putString(key, value);
			editor.commit();
		}
	}

	public boolean readeBooleanString(String key) {
		// Only the exact text "1" gives true; a missing key falls back to "0" and gives false.
		String t = sp.getString(key, "0");
		if (t.equals("1")) {
			return true;
		}
		return false;
	}

	public int readStringBackInt(String key) {
		String t = sp.getString(key, "0");
		// Text that is not a whole number makes parseInt throw NumberFormatException.
		return Integer.parseInt(t);
	}

	/**
	 * 读取存储为字符串的前两位
	 * 
	 * @param key
	 * @return
	 */
	public int readNotitoggleStartTimeH(String key) {
		// Stored value is "HHMM"; the default "2200" yields 22. A stored string shorter than two
		// characters throws StringIndexOutOfBoundsException.
		String t = sp.getString(key, "2200");
		String startH = t.substring(0, 2);
		return Integer.parseInt(startH);
	}

	/**
	 * 读取存储为字符串的前两位
	 * 
	 * @param key
	 * @return
	 */
	public int readNotitoggleEndTimeH(String key) {
		// The default "0800" yields 8 after parseInt drops the leading zero.
		String t = sp.getString(key, "0800");
		String endH = t.substring(0, 2);
		return Integer.parseInt(endH);
	}

	/**
	 * 读取存储为字符串的第三、四位
	 * 
	 * @param key
	 * @return
	 */
	public int readNotitoggleTimeM(String key) {
		// Takes characters 2 and 3, so the default "2200" yields 0 and "2245" yields 45; the
		// string needs at least four characters.
		String t = sp.getString(key, "2200");
		String minute = t.substring(2, 4);
		return Integer.parseInt(minute);
	}

	/**
	 * 读取存储为字符串的前两位
	 * 
	 * @param key
	 * @return
	 */
	public int readBatteryStartTimeH(String key) {
		String t = sp.getString(key, "2307");
		String hour = t.substring(0, 2);
		return Integer.parseInt(hour);
	}

	/**
	 * 读取存储为字符串的第三、四位
	 * 
	 * @param key
	 * @return
	 */
	public int readBatteryEndTimeH(String key) {
		// Same default as readBatteryStartTimeH but takes characters 2 and 3, so "2307" yields 7.
		String t = sp.getString(key, "2307");
		String hour = t.substring(2, 4);
		return Integer.parseInt(hour);
	}

	/**
	 * 获取手表信息
	 * 
	 * @param key
	 * @return
	 */
	public String[] readWatchInfo(String key) {
		String result[];
		String temp = sp.getString(key, "");
		// A missing or empty value returns null instead of an array, so callers must check for
		// null.
		if (temp.equals("")) {
			result = null;
		} else {
			// String.split drops trailing empty parts, so "a,b," gives two elements.
			result = temp.split(",");
		}
		return result;
	}

	/**
	 * 读取 闹钟开关状态 0为关 其他为开
	 */
	public boolean readAlarmOpenState(String key) {
		String temp = sp.getString(key, "0");
		// Any nonzero number counts as open, for example "5"; the value is text written by
		// writeAlarmOpenState.
		int stateAlarm = Integer.parseInt(temp);
		if (stateAlarm == 0) {
			return false;
		}
		return true;
	}

	/**
	 * 读取 闹钟小时
	 */
	public int readAlarmHour(String key) {
		// Default "1200" yields hour 12 here and minute 0 in readAlarmMinute.
		String temp = sp.getString(key, "1200");
		String tempH = temp.substring(0, 2);
		return Integer.parseInt(tempH);
	}

	/**
	 * 读取 闹钟分钟
	 */
	public int readAlarmMinute(String key) {
		String temp = sp.getString(key, "1200");
		String tempM = temp.substring(2, 4);
		return Integer.parseInt(tempM);
	}

	/**
	 * 读取对应key tab配置信息
	 */
	public String readIntString(String key) {
		return sp.getString(key, "0");
	}

	/**
	 * 读取对应key tab配置信息
	 */
	public String readString(String key) {
		return sp.getString(key, "");
	}

	/**
	 * 读取对应key 注册密码配置信息
	 */
	public String readStringPsw(String key) {
		return sp.getString(key, "0000");
	}

	// boolean类型内容begin
	/**
	 * 写入对应key tab配置信息
	 */
	public void writeBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = sp.edit();
		if (editor != null) {
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	/**
	 * 读取对应key tab配置信息
	 */
	public boolean readboolean(String key) {
		return sp.getBoolean(key, false);
	}

	// boolean类型内容end
	/**
	 * 写入对应key tab配置信息
	 */
	public void write(String key, int value) {
		SharedPreferences.Editor editor = sp.edit();
		if (editor != null) {
			editor.putInt(key, value);
			editor.commit();
		}
	}

	/**
	 * 读取对应key tab配置信息
	 */
	public int readInt(String key) {
		// Reads a text-stored number; a key written as an int by write or writeInt makes getString
		// throw ClassCastException, so use read for those.
		String stepPerCM = sp.getString(key, "0");
		return Integer.parseInt(stepPerCM);
	}

	/**
	 * 读取对应key tab配置信息
	 */
	public int read(String key) {
		// Pairs with write(String, int) and writeInt; a missing key gives 0.
		return sp.getInt(key, 0);
	}

	/**
	 * 写入闹钟的时间信息和次数
	 * 
	 * @param key
	 * @param value
	 */
	public void writeAlarm(String key, int value) {
		SharedPreferences.Editor editor = sp.edit();
		if (editor != null) {
			editor.putInt(key, value);
			editor.commit();
		}
	}

	/**
	 * 写入闹钟开关状态
	 * 
	 * @param key
	 * @param value
	 */
	public void writeAlarmOpenState(String key, int value) {
		SharedPreferences.Editor editor = sp.edit();
		if (editor != null) {
			// Stored as text, as readAlarmOpenState reads it.
			editor.putString(key, String.valueOf(value));
			editor.commit();
		}
	}

	public int[] readCalendar(Calendar calendar) {
		int array[] = new int[3];
		array[0] = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so March gives 2; nothing here reads or writes
		// preferences.
		array[1] = calendar.get(Calendar.MONTH);
		array[2] = calendar.get(Calendar.DAY_OF_MONTH);
		return array;
	}

}
