/*
 * Returns pixels per dp, for example 2.0 on a 320 dpi screen.
 */
package com.fenrevan.yuanyangjinlou.utils;

import android.content.Context;

public class DensityUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
