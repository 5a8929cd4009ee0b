/*
 * Keeps a static list of the activities passed to addActivity so they can all be finished at once.
 * removeAllActivities finishes each one not already finishing and then empties the list; AppExit
 * does only that.
 */
package com.fenrevan.yuanyangjinlou.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStackUtil {
    /**
     * Holds strong references until removeAllActivities clears the list; this class has no way to
     * remove a single activity.
     */
    private static List<Activity> sActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        sActivities.add(activity);
    }

    /**
     * 关闭所有页面
     */
    public static void removeAllActivities() {
        for (Activity activity : sActivities) {
            if (!activity.isFinishing()) activity.finish();
        }
        sActivities.clear();
    }

    /**
     * 退出应用
     */
    public static void AppExit() {
        removeAllActivities();
    }
}
