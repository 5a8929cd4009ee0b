/*
 * LinearLayout that inflates my_item_view into itself and fills its label and icon from XML
 * attributes once, in the constructor.
 */
package com.fenrevan.yuanyangjinlou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;

public class MyItemView extends LinearLayout {
    private View mRootView;
    private ImageView iv;
    private TextView tv_name;

    public MyItemView(Context context) {
        this(context, null);
    }

    public MyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRootView = View.inflate(context, R.layout.my_item_view, this);
        tv_name = (TextView) mRootView.findViewById(R.id.tv_name);
        iv = (ImageView) mRootView.findViewById(R.id.iv);

        // Index 0 is the text and index 1 the image, as positions in the MyItemView styleable
        // array. With no image given, ico_mouni is shown as the image content.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyItemView);
        String ItemName = typedArray.getString(0);
        tv_name.setText(ItemName);

        int ItemImage = typedArray.getResourceId(1, R.drawable.ico_mouni);
        iv.setImageResource(ItemImage);
    }

}
