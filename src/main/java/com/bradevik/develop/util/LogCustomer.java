package com.bradevik.develop.util;

import android.util.Log;

/**
 * Each level passes through to android.util.Log, prefixing the tag with "bradevik, " and the
 * message with "---->".
 */
public class LogCustomer {

	public static void v(String tag ,String v){
		Log.v("bradevik"+", "+tag, "----"+">"+v);
	}
	public static void w(String tag ,String w){
		Log.w("bradevik"+", "+tag, "----"+">"+w);
	}
	public static void e(String tag ,String e){
		Log.e("bradevik"+", "+tag, "----"+">"+e);
	}
	public static void d(String tag ,String d){
		Log.d("bradevik"+", "+tag, "----"+">"+d);
	}
	public static void i(String tag ,String i){
		Log.i("bradevik"+", "+tag, "----"+">"+i);
	}
}
