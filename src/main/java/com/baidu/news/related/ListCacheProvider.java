package com.baidu.news.related;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

/**
 * Hands out the one ListCache, a RelatedStore on the application context.
 */
public class ListCacheProvider extends BaseManager {
    private static ListCache instance = null;

    public static synchronized ListCache getInstance() {
        if (instance == null) {
            instance = new RelatedStore(NewsApplication.getAppContext());
        }
        return instance;
    }
}
