/*
 * Builds a compound list-item view from a fixed layout holding a name label and an image. XML
 * attributes preset both at inflation, and setItemName later swaps the text and loads the image
 * from a string through Glide.
 */
package com.fenrevan.yuanyangjinlou.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrevan.yuanyangjinlou.R;

public class MyItemView3 extends RelativeLayout{
    private View mRootView;
    private TextView tv_name;
    private ImageView iv;
    public MyItemView3(Context context){
        this(context,null);
    }

    public MyItemView3(Context context, AttributeSet attrs){
        super(context, attrs);
        // Inflating with this as root attaches the layout to this RelativeLayout, so findViewById
        // searches this view's own children.
        mRootView = View.inflate(context,R.layout.my_item_view3,this);
        tv_name = (TextView) mRootView.findViewById(R.id.tv_name);
        iv = (ImageView) mRootView.findViewById(R.id.iv);
        //获取用户设置的值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyItemView3);
        String ItemName = typedArray.getString(0);
        tv_name.setText(ItemName);
        // Index 1 is the second attribute in R.styleable.MyItemView3; without it the image shows
        // ico_mouni until setItemName loads another.
        int ItemImage = typedArray.getResourceId(1,R.drawable.ico_mouni);
        iv.setImageResource(ItemImage);
    }

    public void setItemName(String ItemName, String ItemImage){
        tv_name.setText(ItemName);
        Glide.with(getContext()).load(ItemImage).into(iv);
    }
}
