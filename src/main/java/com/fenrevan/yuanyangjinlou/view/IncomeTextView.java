/*
 * TextView that shows a score as " N 分", with a large number and a small unit. The span objects
 * are built once in init and attached to a fresh builder on each setMoney call. Every constructor
 * runs init before setMoney(0), so the view starts out as " 0 分".
 */
package com.fenrevan.yuanyangjinlou.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;

public class IncomeTextView extends TextView {
    private AbsoluteSizeSpan mMinSpan;
    private AbsoluteSizeSpan mMinSpan1;
    private AbsoluteSizeSpan mMaxSpan;
    private ForegroundColorSpan mGreySpan;
    private ForegroundColorSpan mGreySpan1;
    private ForegroundColorSpan mBlackSpan;

    public IncomeTextView(Context context) {
        super(context);
        init(context, null);
        setMoney(0);
    }

    public IncomeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        setMoney(0);
    }

    public IncomeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        setMoney(0);
    }

    private void init(Context context, AttributeSet attrs) {
        // Sizes are in pixels, because AbsoluteSizeSpan's int constructor takes pixels.
        int minErSize = 24;
        int maxSize = 80;
        // Both colors come from the same resource, so the grey and black spans give the same
        // color.
        int greyColor = getResources().getColor(R.color.secondaryRedColor2);
        int blackColor = getResources().getColor(R.color.secondaryRedColor2);

        mMinSpan = new AbsoluteSizeSpan(minErSize);
        mMinSpan1 = new AbsoluteSizeSpan(minErSize);
        mMaxSpan = new AbsoluteSizeSpan(maxSize);

        mGreySpan = new ForegroundColorSpan(greyColor);
        mGreySpan1 = new ForegroundColorSpan(greyColor);
        mBlackSpan = new ForegroundColorSpan(blackColor);
    }

    public void setMoney(int money) {
        // Negative values are shown as 0.
        if (money < 0) {
            money = 0;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(" " + money + " 分");

        builder.setSpan(mBlackSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For example, 85 gives " 85 分", which has length 5. The 80-pixel span covers 0 to 4, " 85
        // ", and the 24-pixel span below covers 4 to 5, "分".
        builder.setSpan(mMaxSpan, 0, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(mGreySpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(mMinSpan, builder.length() - 1, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(builder);
    }
}
