/*
 * Error-level logging that runs only while isDebug is true. String.valueOf turns a null message
 * into the text "null".
 */
package com.fenrevan.yuanyangjinlou.utils;

import android.util.Log;

public class LogUtils {
    public static boolean isDebug = true;

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }
}
