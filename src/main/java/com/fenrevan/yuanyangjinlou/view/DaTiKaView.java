/*
 * Compound view that inflates a fixed layout into itself and shows one image and one label. XML
 * attributes give the starting image, text and text color, and setAll replaces all three at
 * runtime.
 */
package com.fenrevan.yuanyangjinlou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;

public class DaTiKaView extends RelativeLayout {
    private View mRootView;
    private ImageView iv;
    private TextView tv_name;

    public DaTiKaView(Context context) {
        this(context, null);
    }

    public DaTiKaView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRootView = View.inflate(context, R.layout.item_datika_view, this);
        tv_name = (TextView) mRootView.findViewById(R.id.tv_name);
        iv = (ImageView) mRootView.findViewById(R.id.iv);

        // Indices 0, 1 and 2 are positions in the DaTiKaView styleable array, so they follow its
        // declared order. With no attributes, as from the one-argument constructor, the name is
        // null, the image is ico_timu_sel and the color is gray.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DaTiKaView);
        String ItemName = typedArray.getString(1);
        tv_name.setText(ItemName);

        int ItemImage = typedArray.getResourceId(0, R.drawable.ico_timu_sel);
        // The image is applied as the view's background, not as image content.
        iv.setBackgroundResource(ItemImage);

        int DaTiKaTextColor = typedArray.getColor(2, Color.GRAY);
        tv_name.setTextColor(DaTiKaTextColor);
        // The array is recycled after the last read and must not be used after this point.
        typedArray.recycle();
    }

    public void setAll(@DrawableRes int ItemImage, String ItemName, @ColorInt int DaTiKaTextColor){
        iv.setBackgroundResource(ItemImage);
        tv_name.setText(ItemName);
        tv_name.setTextColor(DaTiKaTextColor);
    }
}
