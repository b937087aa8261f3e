package com.baidu.news.source;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

/**
 * Provides our newsDatasource
 *
 */
public class NewsDataSourceProvider extends BaseManager {
    private static NewsDataSource instance = null;

    /**
     * Returns the application's shared NewsProvider
     *
     * @return NewsProvider instance of the application
     */
    public static synchronized NewsDataSource getInstance() {
        // Lazy creation under the class lock, so concurrent first calls share one
        // NewsDataSourceImpl built on the application context.
        if (instance == null) {
            instance = new NewsDataSourceImpl(NewsApplication.getAppContext());
        }
        return instance;

    }
}
