/*
 * Small helpers around system services. They cover the app's version name, showing and hiding the
 * soft keyboard, and whether this process is in the foreground.
 */
package com.fenrevan.yuanyangjinlou.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            // Reads versionName for this app's own package. The name-not-found case can only occur
            // if the package is missing, and it yields an empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeybord(Context context, View view) {
        // Hiding works through the window token of the given view, so that view must be attached
        // to a window.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 打开软键盘
     */
    public static void openKeybord(EditText editText, Context context) {
        // Focus is requested first because showSoftInput acts on the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 应用是否已退到后台
     */
    public static boolean isApplicationBroughtToBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list can be null. That case counts as not in background, as does not finding this
        // process in the list.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Matches this process by pid. Any importance other than IMPORTANCE_FOREGROUND, such
            // as visible or cached, counts as background.
            if (info.pid == android.os.Process.myPid()) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
