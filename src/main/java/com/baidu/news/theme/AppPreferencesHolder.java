/*
 * Lazily creates one AppPreferencesImpl with the application context on the first getInstance
 * call. The method is synchronized, so concurrent first calls build only one.
 */
package com.baidu.news.theme;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class AppPreferencesHolder extends BaseManager {
    private static AppPreferences instance = null;

    public synchronized static AppPreferences getInstance() {

        if (instance == null) {
            instance = new AppPreferencesImpl(NewsApplication.getAppContext());
        }

        return instance;
    }

}
