/*
 * A click listener that carries one value in t for an anonymous subclass's onClick to read; the
 * base onClick does nothing.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import android.view.View;

public class TOnClickListener<T> implements View.OnClickListener {
    public T t;

    public TOnClickListener(T t) {
        this.t = t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public TOnClickListener() {
    }

    @Override
    public void onClick(View v) {

    }
}
