/*
 * Hands out one shared DislikeStore, built lazily from the application context on the first
 * getInstance call.
 */
package com.baidu.news.dislike;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class DislikeStoreHolder extends BaseManager {

    private static DislikeStore instance = null;

    /**
     * 获取DislikeStore的实例
     * @return DislikeStore实例
     */
    public static synchronized DislikeStore getInstance() {
        // Because the method is synchronized and checks for null, concurrent first callers still
        // create only one DislikeStoreImpl, and later calls return that same object.
        if (instance == null) {
            instance = new DislikeStoreImpl(NewsApplication.getAppContext());
        }
        return instance;
    }

}
