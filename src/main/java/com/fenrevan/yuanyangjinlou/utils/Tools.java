/*
 * Reads the external storage state and turns second-based timestamps into date texts in the
 * default time zone. setTimeType builds relative labels: it measures how long ago a timestamp was
 * against the current clock. It uses hasLastTime to tell whether that moment's day has ended, and
 * falls back to hasTimeShiFen's full "yyyy-MM-dd HH:mm" text for older times.
 */
package com.fenrevan.yuanyangjinlou.utils;

import android.os.Environment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class Tools {

    /***
     * 检测sdcard是否存在
     *
     * @return true为存在，false为不存在
     */
    public static boolean hasSdcard() {
        // Only the fully mounted state counts, so a read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {// 判断sdcard是否存在
            return true;
        } else {
            return false;
        }
    }

    /***
     * 根据时间戳 返回yyyy-MM-dd 格式的时间
     *
     * @return 年-月-日
     */
    public static String hasTime(long ld) {

        // ld is in seconds and is multiplied by 1000 for Date.
        Date date = new Date(ld * 1000);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(gc.getTime());
    }

    /***
     * 根据时间戳 返回yyyy-MM-dd HH:mm 格式的时间
     *
     * @return 年-月-日 时:分
     */
    public static String hasTimeShiFen(long ld) {

        Date date = new Date(ld * 1000);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(gc.getTime());
    }

    /***
     * 传入时间戳秒 返回距当天23:59:59的毫秒数
     */
    public static long hasLastTime(long s) throws ParseException {

        long l = s * 1000;
        Date date = new Date(l);
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The instant is formatted, its date part is kept, and 23:59:59 of that date is parsed
        // back. For a timestamp at 10:00:00 the result is 13h59m59s, or 50,399,000 ms.
        String time = format.format(gc.getTime());
        String[] re = time.split(" ");
        String ss = re[0] + " 23:59:59";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long timeStart = sdf.parse(ss).getTime();

        return timeStart - l;

    }

    /**
     * 传入时间戳秒
     */
    static final long ONETIME = 86400000;
    /**
     * Millisecond spans for one day, two days, one hour and six hours. The products are computed
     * in int but stay below the int limit.
     */
    static final long TWOTIME = 86400000 * 2;
    static final long ONEHOURSTIME = 1000 * 60 * 60;
    static final long SIXHOURSTIME = 1000 * 60 * 60 * 6;


    public static String setTimeType(long time) {
        long l = System.currentTimeMillis();
        String s = "";
        long timelast = 0;
        try {
            // If parsing fails, timelast stays 0, so any past timestamp takes the second branch
            // and shows the full date and time.
            timelast = Tools.hasLastTime(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //换成毫秒
        long m = time * 1000;


        // The difference is the milliseconds elapsed since the timestamp; two days or more shows
        // the full date and time.
        if (l - m >= TWOTIME) {
            s = Tools.hasTimeShiFen(time);
        } else if (l - m >= timelast) {
            // An elapsed time at or past timelast means the timestamp's day has ended by now, so
            // the full date is shown.
            s = Tools.hasTimeShiFen(time);
        } else if (l - m <= ONETIME && l - m > SIXHOURSTIME) {
            // For the same day and more than six hours ago, only the "HH:mm" part after the space
            // is kept.
            String times = Tools.hasTimeShiFen(time);
            String[] str = times.split(" ");
            s = str[1];
        } else if (l - m <= SIXHOURSTIME) {
            // A timestamp in the future gives a negative j, which fails both tests below and shows
            // "刚刚".
            long j = l - m;
            //一小时以上
            if ((l - m) / ONEHOURSTIME >= 1) {
                // Whole hours, rounded down: 7,500,000 ms gives "2小时前".
                s = (j / ONEHOURSTIME) + "小时前";
            } else if (j > (1000 * 60) && j < ONEHOURSTIME) {
                // Minutes are rounded down: 150,000 ms gives 150000/3600000*60 = 2.5 and so
                // "2分钟前". One minute exactly or less falls to "刚刚".
                float mi = (1.0f * j) / ONEHOURSTIME;
                int i = (int) (mi * 60.0);
                s = i + "分钟前";
            } else {
                s = "刚刚";
            }
        } else {
            s = Tools.hasTimeShiFen(time);
        }
        return s;

    }
}
