/*
 * AlertDialog that uses the FeedbackDialog style unless the caller passes another theme through
 * the second constructor.
 */
package com.fenrevan.yuanyangjinlou.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;

import com.fenrevan.yuanyangjinlou.R;

public class FeedbackDialog extends AlertDialog {
    public FeedbackDialog(@NonNull Context context) {
        // The one-argument form always passes the FeedbackDialog style.
        this(context,R.style.FeedbackDialog);
    }

    public FeedbackDialog(@NonNull Context context,@StyleRes int themeResId) {
        super(context, themeResId);
    }
}
