package com.ls.util;

import android.content.Context;

/**
 * String values shared between screens (course/chapter/resource being played or commented).
 */
public class PreferencesUtils {
	private static final String PREFERENCE_NAME = "lms_preferences";

	/** Returns null when the key was never stored. */
	public static String getString(Context context, String key) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
