/*
 * Configures a Toolbar from an IToolBarListener. initToolBar reads the title, left icon, right
 * icon and right text from the listener once. It then wires each click back to the matching event
 * method on the listener. Values are read only during that call, so a later title change needs
 * setToolBarTitle. Calling initToolBar again adds the menu items a second time.
 */
package com.fenrevan.yuanyangjinlou.interface_;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

/**
 * 按IToolBarListener给出的图标、标题和事件设置toolbar
 */
public class ToolBarPreserter {
    private Toolbar mToolbar;
    private IToolBarListener mListener;

    public ToolBarPreserter(Toolbar toolbar, IToolBarListener listener) {
        mToolbar = toolbar;
        mListener = listener;
    }

    public void initToolBar() {
        // A null toolbar makes the whole setup do nothing.
        if (mToolbar == null) return;
        mToolbar.setTitle(mListener.setTitle());
        // An icon of 0 means no navigation icon. The listener is asked twice, so it must return
        // the same value both times.
        if (mListener.setLeftIcon() != 0) {
            mToolbar.setNavigationIcon(mListener.setLeftIcon());
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.setLeftIconEvent();
                }
            });
        }
        if (mListener.setRightIcon() != 0) {
            // The icon item gets an empty title. SHOW_AS_ACTION_ALWAYS keeps it on the bar rather
            // than in the overflow menu.
            MenuItem item = mToolbar.getMenu().add("");
            item.setIcon(mListener.setRightIcon());
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    mListener.setRightIconEvent();
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
        // Null text means no text item. An icon and a text can both appear, with the icon item
        // added first.
        if (mListener.setRightText() != null) {
            MenuItem item = mToolbar.getMenu().add(mListener.setRightText());
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    mListener.setRightTextEvent();
                    return true;
                }
            });
        }
    }

    /**
     * Unlike initToolBar, this method does not check for a null toolbar.
     */
    public void setToolBarTitle(String title) {
        mToolbar.setTitle(title);
    }
}
