/*
 * Reads and writes single string values in a private SharedPreferences file picked by name on each
 * call, so a reader must pass the same file name and key that the writer used.
 */
package com.alrora.framework;

import android.content.Context;

/**
 * String values kept in a named SharedPreferences file.
 */
public class SharedPrefUtils {

	public static String getSharedPref(Context context, String file, String key, String defaultValue) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
	}

	public static void setSharedPref(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
