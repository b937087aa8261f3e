/*
 * Lazily creates one shared ProductServiceImpl on the application context, so every caller sees
 * the same productsByTopic map; the getter is synchronized for concurrent first calls.
 */
package com.baidu.news.yuqing;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class ProductServiceProvider extends BaseManager {

    private static ProductService instance = null;

    public static synchronized ProductService getInstance() {
        if (instance == null) {
            instance = new ProductServiceImpl(NewsApplication.getAppContext());
        }

        return instance;
    }
}
