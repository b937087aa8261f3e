/*
 * Reads the "channel" meta-data once, in the constructor of a lazily created singleton, and caches
 * it, so getChannel only returns the cached string. getInstance keeps the application context, so
 * the first caller's activity is not held, and later callers' contexts are ignored.
 */
package com.baidu.news.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The distribution channel the app was built for: the manifest's meta-data "channel" of the
 * application, or "" when it has none.
 */
public class ChannelManager {
    private static ChannelManager instance = null;

    private String channel = null;

    private ChannelManager(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get("channel") != null) {
                // String.valueOf is used because the meta-data value need not be a string; a
                // numeric channel such as 1001 becomes "1001".
                channel = String.valueOf(metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This covers no meta-data, no "channel" key, and a failed lookup, so getChannel never
        // returns null.
        if (channel == null) {
            channel = "";
        }
    }

    public static synchronized ChannelManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelManager(context.getApplicationContext());
        }
        return instance;
    }

    public String getChannel() {
        return channel;
    }
}
