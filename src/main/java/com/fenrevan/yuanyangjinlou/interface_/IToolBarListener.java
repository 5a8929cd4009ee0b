/*
 * Supplies a toolbar's title, icons, right text and click actions. ToolBarPreserter treats an icon
 * of 0 or null text as absent.
 */
package com.fenrevan.yuanyangjinlou.interface_;

public interface IToolBarListener {
    int setLeftIcon();

    String setTitle();

    void setLeftIconEvent();

    int setRightIcon();

    void setRightIconEvent();

    String setRightText();

    void setRightTextEvent();
}
