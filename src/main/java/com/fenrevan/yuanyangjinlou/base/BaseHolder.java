/*
 * Abstract view holder. Its constructor asks the subclass for the view and tags the view with the
 * holder so it can be reused. setDataAndRefreshHolderView stores the data, then calls
 * refreshHolderView.
 */
package com.fenrevan.yuanyangjinlou.base;

import android.view.View;

public abstract class BaseHolder<HOLDERBEANTYPE> {
    public  View mHolderView;
    public  HOLDERBEANTYPE mData;
    /**
     * initHolderViewAndFindViews runs inside the superclass constructor, before subclass field
     * initializers. It must not rely on them and must return non-null.
     */
    public BaseHolder() {
        //当Holder对象被创建时, 就初始化HolderView.有子类实现
        mHolderView = initHolderViewAndFindViews();
        //通过Holder对象获取到HolderView对象,将此Holder对象设置给Holdview的tag保存,方便复用时获取
        mHolderView.setTag(this);
    }

    /**
     * 获取刷新后的视图对象并设置数据
     */
    public void setDataAndRefreshHolderView(HOLDERBEANTYPE data) {
        this.mData = data;
        //刷新视图,传入数据data
        refreshHolderView(data);
    }

    /**
     * 初始化ViewHolder视图对象的方法
     */
    public abstract View initHolderViewAndFindViews();

    /**
     * 刷新视图的时候调用并且将数据data传入
     */
    public abstract void refreshHolderView(HOLDERBEANTYPE data);
}
