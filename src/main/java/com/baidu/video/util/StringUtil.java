/*
 * Small string helpers: null-safe byte conversion and emptiness test, random UUIDs, duration
 * formatting and prefix stripping.
 */
package com.baidu.video.util;

import java.util.UUID;

public class StringUtil {

    public static String bytesToString(byte bytes[]) {
        // Decodes with the platform default charset.
        return (bytes == null ? "" : new String(bytes));
    }


    public static boolean isEmpty(String str) {
        // A whitespace-only string is not empty by this test.
        if (str == null || "".equals(str)) {
            return true;
        } else {
            return false;
        }
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }
    
    /**
     * Formats seconds as HH:mm:ss, or mm:ss when under an hour.
     */
    public static String formatDuration(int second){
        String formattedDuration = "";
        // 3725 seconds gives hour 1, minute 2, second 5, so "01:02:05"; 125 seconds gives "02:05".
        // Hours of 100 or more print with more than two digits.
        int hour = second / 3600;
        int minute = second % 3600 /60;
        int sec = second % 60;
        if (hour != 0) {
            formattedDuration = String.format("%02d:%02d:%02d", hour, minute, sec);
        } else {
            formattedDuration = String.format("%02d:%02d", minute, sec);
        }
        return formattedDuration;
    }

    /**
     * Strips everything up to and including the second '|'.
     */
    public static String stripPrefix(String src) {
        String tmp = "";
        try {
            if (!StringUtil.isEmpty(src)) {
                tmp = src;
                int pos = -1;
                int cnt = 2;
                // When a '|' is missing, indexOf gives -1 and substring(0) keeps the text, so
                // "a|b|c" gives "c", "a|b" gives "b" and "abc" stays "abc".
                for (int i = 0; i < cnt; i++) {
                    pos = tmp.indexOf('|');
                    tmp = tmp.substring(pos + 1);
                }
            } else {
                tmp = "";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            tmp = "";
        }
        return tmp;
    }
    
}
