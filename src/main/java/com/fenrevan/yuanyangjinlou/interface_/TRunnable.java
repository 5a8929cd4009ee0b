/*
 * Runnable base that stores one value of type T at construction for a subclass's run to use.
 */
package com.fenrevan.yuanyangjinlou.interface_;

/**
 * 带一个参数的Runnable
 */
public abstract class TRunnable<T> implements Runnable {
    protected T t;

    public TRunnable(T t) {
        this.t = t;
    }
}
