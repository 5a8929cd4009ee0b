/*
 * Listens for key events and treats a press of Enter (ACTION_DOWN) as a submit: it calls the given
 * MethodCallback once and consumes the event.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.fenrevan.yuanyangjinlou.interface_.MethodCallback;

/**
 * 软键盘回车（发送）时回调method()
 */
public class OnKeyListenerAdapter implements View.OnKeyListener {
    private MethodCallback mCallback;

    public OnKeyListenerAdapter(Context context, MethodCallback callback) {
        mCallback = callback;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so one press fires once and not again on ACTION_UP. Enter
        // returns true even without a callback, so the view never handles that key itself.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mCallback != null) mCallback.method();
            return true;
        }
        return false;
    }
}
