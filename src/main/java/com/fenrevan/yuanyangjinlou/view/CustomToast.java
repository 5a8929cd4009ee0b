package com.fenrevan.yuanyangjinlou.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a long toast; a new message replaces the one still on screen.
 */
public class CustomToast {

    private static Toast sToast;

    public static void showToast(Context context, String msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        sToast.show();
    }
}
