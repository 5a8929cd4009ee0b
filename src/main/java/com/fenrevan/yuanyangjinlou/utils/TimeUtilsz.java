/*
 * Turns minute and second counts into short display strings and styles a duration inside a
 * TextView. formatTime builds an "XhYmin" text from minutes, while formatTime1 and formatTime2
 * build zero-padded clock texts from seconds. formatTimeToView takes formatTime's output and adds
 * a label chosen by type. It then resizes the digit runs before the unit letters, with sizes
 * scaled from the screen dimensions.
 */
package com.fenrevan.yuanyangjinlou.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class TimeUtilsz {
    /**
     * Splits the count by 60 and leaves out zero parts: 135 gives "2h15min", 120 gives "2h", and 0
     * or any negative count gives an empty string.
     */
    public static String formatTime(Long totalMinutes){

        Integer ss = 1;
        Integer mi = ss * 60;

        Long hour =  totalMinutes/ (mi);
        Long minute = totalMinutes - hour*mi;

        StringBuffer sb = new StringBuffer();

        if(hour > 0) {
            sb.append(hour + "h");
        }
        if(minute > 0) {
            sb.append(minute + "min");
        }
        return sb.toString();
    }

    public static String formatTime1(Long totalSeconds){

        Integer ss = 1;
        Integer mi = ss * 60;
        Integer hh = mi * 60;

        // Hours are not capped, and each field gets a leading zero only when it is below 10: 3725
        // gives "01:02:05" and 360000 gives "100:00:00".
        Long hour =  totalSeconds/ (hh);
        Long minute = (totalSeconds - hour*hh)/mi;
        Long second = (totalSeconds - hour*hh-minute*mi)/ss;

        StringBuffer sb = new StringBuffer();
        if(hour < 10){
            sb.append("0"+hour+":");
        }else{
            sb.append(hour+":");
        }
        if(minute < 10){
            sb.append("0"+minute+":");
        }else{
            sb.append(minute+":");
        }
        if(second < 10){
            sb.append("0"+second);
        }else{
            sb.append(second);
        }
        return sb.toString();
    }

    public static String formatTime2(Long totalSeconds){

        Integer ss = 1;
        Integer mi = ss * 60;

        // Minutes are not wrapped into hours, so 3725 seconds gives "62:05".
        Long minute = totalSeconds/ (mi);
        Long second = (totalSeconds - minute*mi)/ss;

        StringBuffer sb = new StringBuffer();
        if(minute < 10){
            sb.append("0"+minute+":");
        }else{
            sb.append(minute+":");
        }
        if(second < 10){
            sb.append("0"+second);
        }else{
            sb.append(second);
        }
        return sb.toString();
    }


    /**
     * time is in minutes and goes to formatTime. An empty result means there is no positive time:
     * type 0 and type 1 get a labelled "0 min" text, type 2 gets "0h", and any other type leaves
     * the text empty.
     */
    public static void  formatTimeToView(long time,TextView v,float size,int type){
        String imageTimeStr = formatTime(time);
        if (TextUtils.isEmpty(imageTimeStr)) {
            if (type == 0) imageTimeStr = "视频学习:0 min";
            else if (type == 1) imageTimeStr = "图文学习:0 min";
            if (type == 2) imageTimeStr = "0h";

        } else {
            if (type == 0) imageTimeStr = "视频学习:" + imageTimeStr;
            else if (type == 1) imageTimeStr = "图文学习:" + imageTimeStr;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(imageTimeStr);
        Context context = UiUtils.getContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // The given size is scaled against a reference 750 wide or 1334 high. With size 28 on a
        // screen 1080 pixels wide, 1080*28/750 = 40.32, which the +0.5 rounds to 40 pixels.
        int needWidth = (int) (widthPixels * (size / 750) * 1 + 0.5);
        int needHeight = (int) (heightPixels * (size / 1334) * 1 + 0.5);

        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(needWidth);
        AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan(needWidth);
        AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(needWidth);
        AbsoluteSizeSpan sizeSpan3 = new AbsoluteSizeSpan(needHeight);
        AbsoluteSizeSpan sizeSpan4 = new AbsoluteSizeSpan(needHeight);
        AbsoluteSizeSpan sizeSpan5 = new AbsoluteSizeSpan(needHeight);

        int di = 0;
        int hi = 0;

        // The text before 天 gets the height-scaled size.
        if (imageTimeStr.contains("天")) {
            di = imageTimeStr.indexOf("天");
            spannableStringBuilder.setSpan(sizeSpan3, 0, di, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The run from the previous unit, or from the start, up to "h" gets the height-scaled
        // size. In "视频学习:2h15min" the h is at index 6, so "视频学习:2" (0 to 6) is resized, label
        // included.
        if (imageTimeStr.contains("h")) {
            hi = imageTimeStr.indexOf("h");
            if (di == 0) {
                spannableStringBuilder.setSpan(sizeSpan4, di, hi, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.setSpan(sizeSpan4, di + 1, hi, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        // In "视频学习:2h15min", min is at index 9 and the span covers "15" (7 to 9). With no hour
        // part, hi stays 0 and the span starts at 0, so in "视频学习:0 min" everything before "min" is
        // resized. The unit letters keep the view's own text size.
        if (imageTimeStr.contains("min")) {
            int mi = imageTimeStr.indexOf("min");
            if (hi == 0) {

                spannableStringBuilder.setSpan(sizeSpan5, hi, mi, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                spannableStringBuilder.setSpan(sizeSpan5, hi + 1, mi, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

        }


        v.setText(spannableStringBuilder);
    }

}
