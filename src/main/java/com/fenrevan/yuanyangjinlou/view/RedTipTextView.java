package com.fenrevan.yuanyangjinlou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView with a red dot at its top right corner, shown by setVisibilitys(View.VISIBLE) and
 * hidden by any other value. The text itself stays visible.
 */
public class RedTipTextView extends TextView {

    private int mTipVisibility = View.INVISIBLE;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RedTipTextView(Context context) {
        this(context, null);
    }

    public RedTipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.RED);
    }

    public void setVisibilitys(int visibility) {
        mTipVisibility = visibility;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTipVisibility == View.VISIBLE) {
            float r = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() - r, r, r, mPaint);
        }
    }
}
