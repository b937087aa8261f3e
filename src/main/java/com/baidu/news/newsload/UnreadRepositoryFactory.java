package com.baidu.news.newsload;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

/**
 * Hands out the one UnreadRepository.
 */
public class UnreadRepositoryFactory extends BaseManager {
    private static UnreadRepository instance = null;

    public static synchronized UnreadRepository getInstance() {
        if (instance == null) {
            instance = new UnreadRepositoryImpl(NewsApplication.getAppContext());
        }
        return instance;
    }
}
