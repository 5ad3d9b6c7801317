package com.dorrevik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The SDK's preferences. Values other than booleans, ints and strings are kept as JSON.
 */
public final class PreferenceUtil {
	private static final String NAME = "dorrevik_pay";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else {
			editor.putString(key, new Gson().toJson(value));
		}
		editor.commit();
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static boolean getBooleanWithDefault(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	// -1 when nothing is stored
	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, -1);
	}
}
