package com.daltelor.baselibrary.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * "刚刚", "N分钟前" or "N小时前" for a time less than a day ago, otherwise the time in
     * outPattern. A time that does not parse with inPattern is returned as given.
     */
    public static String friendlyTime(String time, String inPattern, String outPattern) {
        Date date = parse(time, inPattern);
        if (date == null) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= 0 && diff < DAY) {
            if (diff < MINUTE) {
                return "刚刚";
            }
            if (diff < HOUR) {
                return diff / MINUTE + "分钟前";
            }
            return diff / HOUR + "小时前";
        }
        return new SimpleDateFormat(outPattern, Locale.getDefault()).format(date);
    }

    /**
     * Re-formats time from inPattern to outPattern; a time that does not parse is returned as given.
     */
    public static String convert(String time, String inPattern, String outPattern) {
        Date date = parse(time, inPattern);
        return date == null ? time : new SimpleDateFormat(outPattern, Locale.getDefault()).format(date);
    }

    private static Date parse(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
