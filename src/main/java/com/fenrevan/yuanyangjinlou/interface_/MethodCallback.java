/*
 * Single-method callback with no argument and no result, used to hand over an action.
 */
package com.fenrevan.yuanyangjinlou.interface_;

public interface MethodCallback {
    void method();
}
