/*
 * Renders a reply line "name1回复name2:text" or a comment line "name1:text" in a TextView, coloring
 * names with the recall theme color and the rest black. Null names become empty strings before any
 * offsets are computed, so span ranges stay within the text.
 */
package com.fenrevan.yuanyangjinlou.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenrevan.yuanyangjinlou.R;

public class RecallView extends TextView{
    public RecallView(Context context){
        this(context,null);
    }

    public RecallView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public RecallView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    public void setReplyContent(String name1, String name2, String contain){
        name1 = name1==null?"":name1;
        name2 = name2==null?"":name2;
        String replay1 = name1+"回复";
        String replay2 = replay1+name2;
        // Example: name1 "A", name2 "Bc", contain "hi" gives "A回复Bc:hi" of length 8; replay1 has
        // length 3 and replay2 length 5, so [0,1) and [3,5) take the theme color and [5,8), the
        // colon plus text, is black. A null contain is appended as the word null.
        SpannableStringBuilder builder = new SpannableStringBuilder(replay2+":"+contain);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.ThemeFontColorRecall));
        ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.ThemeFontColorRecall));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_black));
        builder.setSpan(blueSpan,0,name1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(blueSpan2,replay1.length(),replay1.length()+name2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan,replay2.length(),builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    public void setCommetContent(String name1, String contain){
        name1 = name1==null?"":name1;
        // With name1 "Ann" and contain "hi" the text is "Ann:hi"; [0,3) takes the theme color and
        // [3,6) is black.
        SpannableStringBuilder builder = new SpannableStringBuilder(name1+":"+contain);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.ThemeFontColorRecall));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_black));
        builder.setSpan(blueSpan,0,name1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan,name1.length(),builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }
}
