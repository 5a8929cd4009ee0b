/*
 * TextView that shows a role name and a level badge. setUserType maps a role code to fixed Chinese
 * text. setClass maps a level number to one of twelve drawables placed left of the text. The
 * String overloads parse the value and fall back to a default when parsing fails.
 */
package com.fenrevan.yuanyangjinlou.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;

public class ClassView extends TextView {
    public ClassView(Context context) {
        super(context);
    }

    public ClassView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ClassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setUserType(String UserType) {
        try {

            // Integer.valueOf throws NumberFormatException for null or non-numeric text. So "abc"
            // falls through to setUserType(1), which has no case and shows "其他".
            setUserType(Integer.valueOf(UserType));
        } catch (NumberFormatException e) {
            setUserType(1);
            e.printStackTrace();
        }
    }

    /**
     * Codes 2 through 9 each have a label, and 3 shows "店长", for example. Any other code,
     * including 0 and 1, shows "其他".
     */
    public void setUserType(int UserType) {
//        2:员工，3:店长，4:经销商，5:大区经理，6:省级代理商，7:省区经理，8:营运督导，9:培训督导
        switch (UserType){
            case 2:
              setText("员工");
                break;
            case 3:
                setText("店长");
                break;
            case 4:
                setText("经销商");
                break;
            case 5:
                setText("大区经理");
                break;
            case 6:
                setText("省级代理商");
                break;
            case 7:
                setText("省区经理");
                break;
            case 8:
                setText("营运督导");
                break;
            case 9:
                setText("培训督导");
                break;
            default:
                setText("其他");
                break;
        }
    }

    public void setClass(String num) {

        try {
            // Text that cannot be parsed falls through to setClass(0), which hits the default and
            // shows the a1 badge.
            setClass(Integer.valueOf(num));
        } catch (NumberFormatException e) {

            setClass(0);
            e.printStackTrace();
        }
    }

    /**
     * Levels 1 to 12 pick a1 to a12, and any other number also gets a1. So left_drawable is never
     * null when its bounds are set.
     */
    public void setClass(int num) {
        Drawable left_drawable = null;
        switch (num) {
            case 1:
                left_drawable = getResources().getDrawable(R.drawable.a1);
                break;
            case 2:
                left_drawable = getResources().getDrawable(R.drawable.a2);
                break;
            case 3:
                left_drawable = getResources().getDrawable(R.drawable.a3);
                break;
            case 4:
                left_drawable = getResources().getDrawable(R.drawable.a4);
                break;
            case 5:
                left_drawable = getResources().getDrawable(R.drawable.a5);
                break;
            case 6:
                left_drawable = getResources().getDrawable(R.drawable.a6);
                break;
            case 7:
                left_drawable = getResources().getDrawable(R.drawable.a7);
                break;
            case 8:
                left_drawable = getResources().getDrawable(R.drawable.a8);
                break;
            case 9:
                left_drawable = getResources().getDrawable(R.drawable.a9);
                break;
            case 10:
                left_drawable = getResources().getDrawable(R.drawable.a10);
                break;
            case 11:
                left_drawable = getResources().getDrawable(R.drawable.a11);
                break;
            case 12:
                left_drawable = getResources().getDrawable(R.drawable.a12);
                break;
            default:
                left_drawable = getResources().getDrawable(R.drawable.a1);
                break;
        }
        // setCompoundDrawables draws with the drawable's bounds, so they are first set to its
        // minimum size. The null arguments clear any drawables on the other three sides.
        left_drawable.setBounds(0, 0, left_drawable.getMinimumWidth(),
                left_drawable.getMinimumHeight());
        // 参数顺序：左上右下
        setCompoundDrawables(left_drawable, null, null, null);
    }
}
