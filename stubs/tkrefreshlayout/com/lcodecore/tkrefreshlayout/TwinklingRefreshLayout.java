// Stands in for tkrefreshlayout's TwinklingRefreshLayout: wraps one scrolling child (a list, grid or
// scroll view). Dragging down while the child is at its top calls onRefresh, dragging up while it is at
// its end calls onLoadMore; the header or bottom view shows until finishRefreshing/finishLoadmore.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class TwinklingRefreshLayout extends FrameLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private final int mTouchSlop;
    /** Height the header and bottom view get, and the drag distance that starts a refresh or load. */
    private final int mSpace;
    private View mContent;
    private View mHeader;
    private View mBottom;
    private OnRefreshListener mListener;
    private int mState = IDLE;
    private float mDownY;
    private float mOffset;

    public interface OnRefreshListener {
        void onRefresh(TwinklingRefreshLayout refreshLayout);

        void onLoadMore(TwinklingRefreshLayout refreshLayout);
    }

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSpace = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
    }

    public void setHeaderView(View header) {
        mHeader = replace(mHeader, header, Gravity.TOP);
    }

    public void setBottomView(View bottom) {
        mBottom = replace(mBottom, bottom, Gravity.BOTTOM);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void finishRefreshing() {
        if (mState == REFRESHING) {
            reset();
        }
    }

    public void finishLoadmore() {
        if (mState == LOADING) {
            reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState != IDLE || mContent == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            View target = scrollingView(mContent);
            return dy > mTouchSlop && !target.canScrollVertically(-1)
                    || dy < -mTouchSlop && !target.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState != IDLE || mContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // the content follows the finger at half speed, at most twice the header height
                setOffset(Math.max(-2 * mSpace, Math.min(2 * mSpace, (ev.getY() - mDownY) / 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null && mOffset >= mSpace) {
                    mState = REFRESHING;
                    setOffset(mSpace);
                    mListener.onRefresh(this);
                } else if (mListener != null && mOffset <= -mSpace) {
                    mState = LOADING;
                    setOffset(-mSpace);
                    mListener.onLoadMore(this);
                } else {
                    reset();
                }
                return true;
        }
        return false;
    }

    private void reset() {
        mState = IDLE;
        setOffset(0);
    }

    /** Moves the content down (positive) or up and shows the header or bottom view in the gap. */
    private void setOffset(float offset) {
        mOffset = offset;
        mContent.setTranslationY(offset);
        if (mHeader != null) {
            mHeader.setVisibility(offset > 0 ? VISIBLE : GONE);
        }
        if (mBottom != null) {
            mBottom.setVisibility(offset < 0 ? VISIBLE : GONE);
        }
    }

    private View replace(View old, View view, int gravity) {
        if (old != null) {
            removeView(old);
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mSpace, gravity);
        view.setVisibility(GONE);
        addView(view, lp);
        return view;
    }

    /** The view that scrolls: the child itself, or the first list or scroll view inside it. */
    private static View scrollingView(View view) {
        if (view instanceof ViewGroup && !(view instanceof AbsListView) && !(view instanceof ScrollView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollingView(group.getChildAt(i));
                if (found instanceof AbsListView || found instanceof ScrollView) {
                    return found;
                }
            }
        }
        return view;
    }
}
