/*
 * Builds a compound list-item view from a fixed layout holding a name label, a main image and a
 * second image that a flag shows or hides. XML attributes preset the text, drawable and flag when
 * the view is inflated. The public setters later replace the text, load the main image from a
 * string through Glide, or toggle the second image.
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

public class MyItemView2 extends RelativeLayout{
    private View mRootView;
    private TextView tv_name;
    private ImageView iv;
    private ImageView iv_bofang;
    public MyItemView2(Context context){
        this(context,null);
    }

    public MyItemView2(Context context, AttributeSet attrs){
        super(context, attrs);
        // Inflating with this as root attaches the layout's children to this RelativeLayout, so
        // the lookups below search this view's own subtree.
        mRootView = View.inflate(context,R.layout.my_item_view2,this);
        tv_name = (TextView) mRootView.findViewById(R.id.tv_name);
        iv = (ImageView) mRootView.findViewById(R.id.iv);
        iv_bofang = (ImageView) mRootView.findViewById(R.id.iv_bofang);
        //获取用户设置的值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyItemView2);
        // Indexes 0, 1 and 2 are positions in R.styleable.MyItemView2, so reordering that
        // attribute list changes which value each read gets; a missing image falls back to
        // ico_mouni and a missing flag hides iv_bofang.
        String ItemName = typedArray.getString(0);
        tv_name.setText(ItemName);
        int ItemImage = typedArray.getResourceId(1,R.drawable.ico_mouni);
        iv.setImageResource(ItemImage);
        boolean ItemShow = typedArray.getBoolean(2,false);
        iv_bofang.setVisibility(ItemShow?VISIBLE:GONE);
    }

    public void setItemName(String ItemName, String ItemImage){
        tv_name.setText(ItemName);
        Glide.with(getContext()).load(ItemImage).into(iv);
    }

    public void setShowImage(boolean ItemShow){
        iv_bofang.setVisibility(ItemShow?VISIBLE:GONE);
    }
}
