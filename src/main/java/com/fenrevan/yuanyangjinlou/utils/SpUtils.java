/*
 * Typed get and put wrappers over one private preferences file named config. Each call looks the
 * file up again through the Context.
 */
package com.fenrevan.yuanyangjinlou.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 所有数据存在同一个SharedPreferences文件中
 */
public class SpUtils {
    private static final String NAME = "config";

    private static SharedPreferences getSp(Context context) {
        // MODE_PRIVATE lets only this app read the file.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background. A get right after the put already sees the new
        // value in memory.
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        // If the key holds another type, such as a String, SharedPreferences throws
        // ClassCastException instead of returning the default.
        return getSp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }
}
