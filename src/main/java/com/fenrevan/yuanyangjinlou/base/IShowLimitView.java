/*
 * Single callback. BaseActivity passes it to LoginLimitUtils, and its implementation shows
 * LoginOutDialog.
 */
package com.fenrevan.yuanyangjinlou.base;

public interface IShowLimitView {
    void limitLogin();
}
