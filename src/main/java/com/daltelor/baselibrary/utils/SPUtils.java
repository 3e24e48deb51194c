/*
 * Reads and writes string values in a single private preferences file, opened by name on each call
 * through sp.
 */
package com.daltelor.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the app's "sp_data" preferences file (also written directly by MineInfoFragment).
 */
public class SPUtils {
    private static final String FILE_NAME = "sp_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate getString already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static void clear(Context context) {
        // Removes every key in the file, including keys written by code outside this class.
        sp(context).edit().clear().apply();
    }
}
