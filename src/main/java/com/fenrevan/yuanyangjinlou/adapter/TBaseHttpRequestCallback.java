/*
 * An HTTP callback base that carries one value of type T in the public field t.
 */
package com.fenrevan.yuanyangjinlou.adapter;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

public class TBaseHttpRequestCallback<T> extends BaseHttpRequestCallback{
    public  T t;

    public TBaseHttpRequestCallback(T t) {
        this.t = t;
    }
}
