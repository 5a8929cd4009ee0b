// Stands in for the indicator library's FixedIndicatorView: a row of tabs sharing the width evenly.
// Tapping a tab shows its page; the selected tab is marked with setSelected, the transition's text
// colour and size, and the scroll bar drawn under it.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class FixedIndicatorView extends LinearLayout implements Indicator {
    /** Tabs share the width evenly; otherwise each keeps its own width (ScrollIndicatorView). */
    private final boolean mEven;
    ViewPager mViewPager;
    private ScrollBar mScrollBar;
    private OnTransitionTextListener mTransition;
    private boolean mItemClickable = true;
    private int mSelected;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    FixedIndicatorView(Context context, AttributeSet attrs, boolean even) {
        super(context, attrs);
        mEven = even;
        setOrientation(HORIZONTAL);
    }

    @Override
    public FixedIndicatorView getTabRow() {
        return this;
    }

    public void setItemClickable(boolean clickable) {
        mItemClickable = clickable;
    }

    public void setScrollBar(ScrollBar scrollBar) {
        mScrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        mTransition = listener;
        select(mSelected);
    }

    /** Rebuilds the tabs from the adapter, handing each old tab view back for reuse. */
    void setTabs(IndicatorViewPager.IndicatorPagerAdapter adapter) {
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = adapter.getViewForTab(i, i < old.length ? old[i] : null, this);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (mItemClickable && mViewPager != null) {
                    mViewPager.setCurrentItem(position);
                }
            });
            addView(tab, mEven ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    void select(int position) {
        mSelected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            if (mTransition != null) {
                mTransition.apply(getChildAt(i), i == position);
            }
        }
        if (getParent() instanceof HorizontalScrollView && position < getChildCount()) {
            HorizontalScrollView parent = (HorizontalScrollView) getParent();
            View tab = getChildAt(position);
            parent.smoothScrollTo(tab.getLeft() - (parent.getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mScrollBar != null && mSelected < getChildCount()) {
            View tab = getChildAt(mSelected);
            mScrollBar.draw(canvas, tab.getLeft(), tab.getRight(), getHeight());
        }
    }
}
