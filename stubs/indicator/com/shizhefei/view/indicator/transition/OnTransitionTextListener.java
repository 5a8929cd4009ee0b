// Stands in for the indicator library's OnTransitionTextListener: colours and sizes the text of the
// selected and the other tabs (tabs that are TextViews).
package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

public class OnTransitionTextListener {
    private int mSelectColor;
    private int mUnSelectColor;
    private float mSelectSize;
    private float mUnSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        mSelectColor = selectColor;
        mUnSelectColor = unSelectColor;
        return this;
    }

    /** Sizes in sp. */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        mSelectSize = selectSize;
        mUnSelectSize = unSelectSize;
        return this;
    }

    /** Called by the indicator views whenever the selected tab changes. */
    public void apply(View tab, boolean selected) {
        if (tab instanceof TextView) {
            TextView text = (TextView) tab;
            text.setTextColor(selected ? mSelectColor : mUnSelectColor);
            if (mSelectSize > 0) {
                text.setTextSize(selected ? mSelectSize : mUnSelectSize);
            }
        }
    }
}
