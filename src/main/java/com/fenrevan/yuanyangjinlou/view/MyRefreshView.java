/*
 * Pull-to-refresh header built in code. A LinearLayout centres a small spinner followed by a
 * status text, and this FrameLayout fills its parent with that row centred. Nothing in this class
 * changes the text after construction.
 */
package com.fenrevan.yuanyangjinlou.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh header given to TwinklingRefreshLayout.setHeaderView(View): a spinner and a
 * text line, shown while the list is pulled down or refreshing.
 */
public class MyRefreshView extends FrameLayout {

    private ProgressBar mProgressBar;
    private TextView mTvState;

    public MyRefreshView(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        // 24 dp converted to pixels, truncated; for example 48 at density 2.0.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        layout.addView(mProgressBar, new LinearLayout.LayoutParams(size, size));
        mTvState = new TextView(context);
        mTvState.setText("下拉刷新");
        // The left padding is half the spinner size, which puts a gap between the spinner and the
        // text.
        mTvState.setPadding(size / 2, 0, 0, 0);
        layout.addView(mTvState);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }
}
