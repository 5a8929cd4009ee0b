// Stands in for ActiveAndroid's util.Log: hands on to android.util.Log.
package com.activeandroid.util;

public class Log {

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, msg);
    }
}
