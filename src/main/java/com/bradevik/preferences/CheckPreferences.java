/*
 * Adds int storage on top of the string and boolean preferences of the base class. It always uses
 * one fixed file name, so every instance reads and writes the same values.
 */
package com.bradevik.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own check values ("welcome", "localVersion", "version", "location-string",
 * "media_control" and the day keys "yyyy-MM-dd"), in the private "check_preferences" file. Each
 * write calls commit().
 */
public class CheckPreferences extends UserSharedPreferences {

	public CheckPreferences(Context con) {
		super(con, "check_preferences");
	}

	/**
	 * 写入对应key int
	 */
	public void writeInt(String key, int value) {
		SharedPreferences.Editor editor = sp.edit();
		if (editor != null) {
			editor.putInt(key, value);
			// commit writes to disk on the caller's thread before it returns.
			editor.commit();
		}
	}

	/**
	 * 读取对应key int（与writeInt同为int类型），没有时为0
	 */
	public int readInt(String key) {
		// A missing key and a stored 0 both read as 0.
		return sp.getInt(key, 0);
	}
}
