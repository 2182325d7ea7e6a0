/*
 * Opens a preferences file under a fixed name and adds nothing, so only the inherited string and
 * boolean accessors are available.
 */
package com.bradevik.preferences;

import android.content.Context;

/**
 * The last error text the server answered (key "error"), in the private
 * "network_error_preferences" file. Each write calls commit().
 */
public class NetWorkErrorPreferences extends UserSharedPreferences {

	public NetWorkErrorPreferences(Context con) {
		super(con, "network_error_preferences");
	}
}
