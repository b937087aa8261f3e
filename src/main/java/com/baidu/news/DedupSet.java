package com.baidu.news;

import java.util.HashSet;

/**
 * Keys already handled in this run of the app (e.g. topics already shown as read). Cleared on
 * request.
 */
public class DedupSet {
    private static final HashSet<String> keys = new HashSet<String>();

    public static synchronized void add(String key) {
        keys.add(key);
    }

    public static synchronized boolean contains(String key) {
        return keys.contains(key);
    }

    public static synchronized void clear() {
        keys.clear();
    }
}
