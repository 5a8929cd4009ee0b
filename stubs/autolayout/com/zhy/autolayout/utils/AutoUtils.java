// Stands in for autolayout's AutoUtils. The layouts are written in dp, which Android already scales
// to the screen, so autoSize leaves the sizes as they are.
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }
}
