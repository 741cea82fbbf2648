/*
 * Formats millisecond timestamps as text in the default time zone, each with a China-locale
 * SimpleDateFormat created per call. getEndTime and getTime first count the local calendar days
 * between now and the timestamp, then choose their wording from that difference.
 */
package com.welnoto.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    public static String getBeginTime(long time) {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(time);
    }

    public static String getEndTime(long time) {
        long currentTimeMillis = System.currentTimeMillis();
        TimeZone zone = TimeZone.getDefault(); // 按本地日期算相差天数
        // Adding each instant's zone offset before dividing by milliseconds per day gives a local
        // day number. For example, at 01:00 local time a timestamp from 23:00 the evening before
        // differs by one day, giving 1, so the date branch runs.
        int day = (int) (((currentTimeMillis + zone.getOffset(currentTimeMillis)) / 1000 / 3600 / 24) - ((time + zone.getOffset(time)) / 1000 / 3600 / 24));
        String dateStr = "";
        // Only a same-day timestamp gets the open-ended suffix. Any other difference, including a
        // future day with a negative count, shows the date.
        switch (day) {
            case 0:
                dateStr = " 至今";
                break;
            default:
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String date = sdf.format(time);
                dateStr = " 至 "+date;
                break;
        }
        return dateStr;
    }

    public static String getTime(long time) {
        long currentTimeMillis = System.currentTimeMillis();
        TimeZone zone = TimeZone.getDefault(); // 按本地日期算相差天数
        int day = (int) (((currentTimeMillis + zone.getOffset(currentTimeMillis)) / 1000 / 3600 / 24) - ((time + zone.getOffset(time)) / 1000 / 3600 / 24));
        String dateStr = "";
        // 0 shows the time of day, and 1 and 2 prefix that time with words for one and two days
        // back. Anything else, past or future, shows only the date.
        switch (day) {
            case 0:
                SimpleDateFormat todayFormat=new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                dateStr =todayFormat.format(time);
                break;
            case 1:
                SimpleDateFormat yesterdayFormat=new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                dateStr="昨天 "+yesterdayFormat.format(time);
                break;
            case 2:
                SimpleDateFormat dayBeforeFormat=new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                dateStr="前天 "+dayBeforeFormat.format(time);
                break;
            default:
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                dateStr = sdf.format(time);
                break;
        }
        return dateStr;
    }
    public static String getIntactTime(long time) {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(time);
    }
    public static String getDay(long time){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return sdf.format(time).trim();
    }
    public static String getMinute(long time){
        SimpleDateFormat sdf=new SimpleDateFormat("mm", Locale.CHINA);
        return sdf.format(time).trim();
    }
    public static String getSecond(long time){
        SimpleDateFormat sdf=new SimpleDateFormat("ss", Locale.CHINA);
        return sdf.format(time).trim();
    }
}
