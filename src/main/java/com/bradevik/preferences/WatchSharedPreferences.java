package com.bradevik.preferences;

/**
 * 手表Shared配置文件
 * 
 */
public class WatchSharedPreferences {
}
