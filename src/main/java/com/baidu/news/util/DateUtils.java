package com.baidu.news.util;

import android.annotation.SuppressLint;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * static utility methods pertaining to java.util.Date class.
 */
public class DateUtils {

    // number of millisecond in one day
    public static long MILLIS_PER_DAY = 24 * 60 * 60 * 1000L;

    /**
     * Recomputed on each formatRelativeTime call, so a start-up value does not go stale after
     * midnight.
     */
    private static long todayStart = getTodayStart();

    /**
     * Constructs a truncated date with current local date, but midnight time. e.g. 2010/10/10
     * 00:00:00
     */
    @SuppressWarnings("deprecation")
    public static long getTodayStart() {
        final Date today = new Date(System.currentTimeMillis());
        // Uses the device's local time zone, and the date-only constructor drops the time of day.
        return new Date(today.getYear(), today.getMonth(), today.getDate()).getTime();
    }

    public static long getCurrentHour() {
        return new Date(System.currentTimeMillis()).getHours();
    }

    /**
     * formatRelativeTime
     *
     * @param timestamp
     * @return time format, including: 1. just now within a minute 2. minutes or hours ago within
     * a day 3. days ago within a week 4. 2012-2-29 for other long time ago
     */
    public static String formatRelativeTime(long timestamp) {
        String result = "";

        // A future timestamp gives a negative gap and lands in the first branch.
        long gap = System.currentTimeMillis() - timestamp;
        todayStart = getTodayStart();
        long todayGap = todayStart - timestamp;

        if (gap < 60 * 1000L) {
            result = "刚刚";
        } else if (gap < 60 * 60 * 1000L) {
            result = gap / (60 * 1000L) + "分钟前";
        } else if (gap < 24 * 60 * 60 * 1000L) {
            result = gap / (60 * 60 * 1000L) + "小时前";
        } else if (todayGap < 7 * 24 * 60 * 60 * 1000L) {// within 7days
            int day = (int) Math.ceil(todayGap / 8.64E07);
            // A non-positive todayGap still yields 1, never 0 days.
            day = day <= 0 ? 1 : day;
            result = day + "天前";
        } else {
            result = DateFormat.format("yyyy-M-dd", timestamp).toString();
        }

        return result;
    }

    @SuppressLint("SimpleDateFormat")
    public static String getCurrentTime() {
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date());
    }
}
