/*
 * Builds a Dialog with DialogStyle and the given view, shows it and returns it so the caller can
 * dismiss it. The cancel listener runs when the dialog is cancelled, for example by the back key.
 * It does not run on dismiss().
 */
package com.fenrevan.yuanyangjinlou.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.fenrevan.yuanyangjinlou.R;

public class DialogUtil {

    /**
     * 显示一个内容为view的对话框
     */
    public static Dialog ShowDialog(Context context, View view, DialogInterface.OnCancelListener cancelListener) {
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setContentView(view);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
