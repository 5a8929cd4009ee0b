/*
 * Generic result callback: success must be implemented, while failure takes the same type and does
 * nothing unless overridden.
 */
package com.fenrevan.yuanyangjinlou.interface_;

public interface ICallBack<T> {
    void success(T t);

    default void failure(T t) {
    }
}
