/*
 * Wraps one private SharedPreferences file chosen by name. It gives string and boolean reads with
 * fixed defaults, and writes that commit at once. Subclasses add typed accessors through the
 * protected handle.
 */
package com.bradevik.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private preferences file per name: "user" holds the signed-in user_id, and each user id
 * (or "unknown") holds that user's profile. CheckPreferences and NetWorkErrorPreferences are such
 * files under fixed names. Each write calls commit().
 */
public class UserSharedPreferences {

	private Context context;
	/**
	 * Protected so that subclasses such as CheckPreferences can read and edit the same file.
	 */
	protected SharedPreferences sp;

	public UserSharedPreferences(Context con, String name) {
		this.context = con;
		// Instances opened with the same name share the same stored values.
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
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
		// A missing key and a stored empty string both read as the empty string; readBoolean
		// likewise gives false in both cases.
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
}
