/*
 * Base activity whose subclasses get a toolbar set up from their own callback methods. Once the
 * window is attached, it finds the layout's toolbar and hands it to ToolBarPreserter, with itself
 * as the IToolBarListener, which initializes the toolbar. Subclasses must supply setTitle; the
 * other hooks default to no icon (0), no right text (null) and empty click handlers.
 */
package com.fenrevan.yuanyangjinlou.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import com.fenrevan.yuanyangjinlou.R;
import com.fenrevan.yuanyangjinlou.interface_.IToolBarListener;
import com.fenrevan.yuanyangjinlou.interface_.ToolBarPreserter;

/**
 * 具有toolBar的基类
 * 注意：继承ToolbarActivity的子类需要在子类布局文件中添加id为toolbar的Toolbar
 */

public abstract class ToolBarActivity extends BaseActivity implements IToolBarListener {
    private static final String TAG = "ToolBarActivity";
    private Toolbar mToolbar;
    private ToolBarPreserter mToolBarPreserter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs after the subclass has set its layout, so the toolbar can be found; until it runs the
     * presenter is null and setToolBarTitle cannot be used.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mToolbar = (Toolbar) this.findViewById(R.id.toolbar);
        mToolBarPreserter = new ToolBarPreserter(mToolbar, this);
        mToolBarPreserter.initToolBar();
    }


    @Override
    public int setLeftIcon() {
        return 0;
    }

    @Override
    public abstract String setTitle();

    @Override
    public void setLeftIconEvent() {

    }

    @Override
    public int setRightIcon() {
        return 0;
    }

    @Override
    public void setRightIconEvent() {

    }

    @Override
    public String setRightText() {
        return null;
    }

    @Override
    public void setRightTextEvent() {

    }

    /**
     * 设置toolbar的标题
     *
     * @param title
     */
    public void setToolBarTitle(String title) {
        mToolBarPreserter.setToolBarTitle(title);
    }

}
