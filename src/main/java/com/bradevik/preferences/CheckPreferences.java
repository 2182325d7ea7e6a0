package com.bradevik.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own check values ("welcome", "localVersion", "version", "location-string",
 * "media_control" and the day keys "yyyy-MM-dd"), in the private "check_preferences" file. Each
 * write calls commit().
 */
public class CheckPreferences {

	private Context context;
	private SharedPreferences sp;

	public CheckPreferences(Context con) {
		this.context = con;
		sp = context.getSharedPreferences("check_preferences",
				Context.MODE_PRIVATE);
	}

	/**
	 * 写入对应key 字符串
	 */
	public void writeString(String key, String value) {
		SharedPreferences.Editor editor = sp.edit();
		if (editor != null) {
			editor.putString(key, value);
			editor.commit();
		}
	}

	/**
	 * 读取对应key 字符串，没有时为""
	 */
	public String readString(String key) {
		return sp.getString(key, "");
	}

	/**
	 * 写入对应key boolean
	 */
	public void writeBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = sp.edit();
		if (editor != null) {
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	/**
	 * 读取对应key boolean，没有时为false
	 */
	public boolean readBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	/**
	 * 写入对应key int
	 */
	public void writeInt(String key, int value) {
		SharedPreferences.Editor editor = sp.edit();
		if (editor != null) {
			editor.putInt(key, value);
			editor.commit();
		}
	}

	/**
	 * 读取对应key int（与writeInt同为int类型），没有时为0
	 */
	public int readInt(String key) {
		return sp.getInt(key, 0);
	}
}
