/*
 * Small string helpers: an emptiness test, a lenient integer parse, and formatting for eight-digit
 * dates.
 */
package com.baidu.news.video;

import com.baidu.news.util.Utils;

public class VideoTextUtils {

    public static boolean isEmpty(String string) {
        if (string == null || "".equals(string)) {
            return true;
        }
        return false;
    }

    public static int parseInt(String numStr) {
        // Null, empty or unparseable input returns 0; for example "12a" gives 0 and "42" gives 42.
        int num = 0;
        try {
            if (!isEmpty(numStr)) {
                num = Integer.valueOf(numStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    public static String formatDate(String date) {
        if(Utils.isEmpty(date)) {
            return date;
        }

        // Only eight-character strings are split 4-2-2, so "12345678" becomes "1234-56-78"; any
        // other length is returned unchanged.
        if (date.length() == 8) {
            return date.substring(0, 4) + "-"
                    + date.substring(4, 6) + "-"
                    + date.substring(6, 8);
        }
        return date;
    }
}
