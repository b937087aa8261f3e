package com.baidu.video.util;

import android.net.Uri;

/**
 * Text checks for video urls. Big sites are the video sites the app knows by name; pages of other
 * sites are sniffed through transcoding.
 */
public class TextUtils2 {
    private static final String[] BIG_SITES = {
            "letv.com", "iqiyi.com", "sina.com.cn", "cntv.cn", "ifeng.com", "ku6.com",
            "m1905.com", "pps.tv", "qq.com", "youku.com", "sohu.com", "funshion.com" };

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBigSite(String url) {
        String host = isEmpty(url) ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        for (String site : BIG_SITES) {
            if (host.equals(site) || host.endsWith("." + site)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTranscodeSite(String url) {
        return !isEmpty(url) && !isBigSite(url);
    }
}
