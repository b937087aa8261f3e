package com.baidu.news.storage;

import com.baidu.news.NewsApplication;

/**
 * Hands out the app's shared stores, each created on first use on the application context.
 */
public class StoreProvider {
    private static Preferences preferences = null;
    private static StringStore stringStore = null;
    private static ExpiringStore expiringStore = null;

    public static synchronized Preferences getPreferences() {
        if (preferences == null) {
            preferences = new PreferencesImpl(NewsApplication.getAppContext());
        }
        return preferences;
    }

    public static synchronized StringStore getStringStore() {
        if (stringStore == null) {
            stringStore = new FileStringStore(NewsApplication.getAppContext());
        }
        return stringStore;
    }

    public static synchronized ExpiringStore getExpiringStore() {
        if (expiringStore == null) {
            expiringStore = new MemoryExpiringStore();
        }
        return expiringStore;
    }
}
