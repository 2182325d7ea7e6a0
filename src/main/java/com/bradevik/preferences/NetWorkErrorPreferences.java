package com.bradevik.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last error text the server answered (key "error"), in the private
 * "network_error_preferences" file. Each write calls commit().
 */
public class NetWorkErrorPreferences {

	private Context context;
	private SharedPreferences sp;

	public NetWorkErrorPreferences(Context con) {
		this.context = con;
		sp = context.getSharedPreferences("network_error_preferences",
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
}
