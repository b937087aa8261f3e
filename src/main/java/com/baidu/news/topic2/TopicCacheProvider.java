/*
 * Creates the single TopicCacheImpl from the first non-null context passed. A null context returns
 * null and creates nothing, and once the instance exists, later contexts are not used.
 */
package com.baidu.news.topic2;

import android.content.Context;

import com.baidu.news.base.BaseManager;

public class TopicCacheProvider extends BaseManager {
    private static TopicCache instance = null;

    public synchronized static TopicCache getInstance(Context context) {
        if (context == null) {
            return null;
        }
        if (instance == null) {
            instance = new TopicCacheImpl(context);
        }
        return instance;
    }
}
