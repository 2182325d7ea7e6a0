/*
 * Reports whether the device has a connected network, judged from ConnectivityManager's active
 * network.
 */
package com.bradevik.develop.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

	/**
	 * 判断网络是否连接: true when the active network is connected.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Null means there is no active network; a network that is still connecting reports false.
		return info != null && info.isConnected();
	}
}
