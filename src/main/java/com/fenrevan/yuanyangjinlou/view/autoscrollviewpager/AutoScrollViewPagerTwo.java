/*
 * Makes a ViewPager advance itself on a timer. A Runnable posted to a main-looper Handler moves
 * one page forward, wrapping from the last page to the first, and posts itself again after
 * mInterval. setScrollFactgor swaps the pager's private scroller for one that stretches the
 * duration of scrolls started while mIsAutoScrolling is set, and the task sets that flag only
 * around its own setCurrentItem call. Attaching to the window restarts the timer once an interval
 * has been given; detaching removes the pending task.
 */
package com.fenrevan.yuanyangjinlou.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page (after the last one: the first) every interval given to
 * startAutoScroll. setScrollFactgor slows the automatic page move by that factor; swipes by hand
 * keep their speed. It pauses while detached from the window.
 */
public class AutoScrollViewPagerTwo extends ViewPager {

    private int mInterval;
    private double mScrollFactor = 1;
    private boolean mIsAutoScrolling = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or only one page nothing moves, but the task still reposts itself
            // below, so paging starts once pages appear.
            if (adapter != null && adapter.getCount() > 1) {
                mIsAutoScrolling = true;
                // The modulo wraps to the start: with 4 pages and page 3 shown, (3 + 1) % 4 gives
                // 0, the first page.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
                mIsAutoScrolling = false;
            }
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPagerTwo(Context context) {
        super(context);
    }

    public AutoScrollViewPagerTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollFactgor(double scrollFactor) {
        mScrollFactor = scrollFactor;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // With a factor of 3, a scroll the pager asks to last 200 ms runs 600 ms;
                    // scrolls by hand pass their duration unchanged.
                    super.startScroll(startX, startY, dx, dy,
                            mIsAutoScrolling ? (int) (duration * mScrollFactor) : duration);
                }
            });
        } catch (Exception e) {
            // If the field cannot be replaced, the factor is stored but has no effect.
            e.printStackTrace();
        }
    }

    public void startAutoScroll(int delayTimeInMills) {
        mInterval = delayTimeInMills;
        // Removing first keeps repeated calls from stacking several tasks on the handler.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mInterval > 0) {
            startAutoScroll(mInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
