package com.baidu.news;

import android.content.Context;

import com.baidu.http.HttpTaskQueue;

/**
 * Holds the one http task queue that the video loaders share.
 */
public class SharedCacheHolder {
    private static HttpTaskQueue queue = null;

    /**
     * Creates the queue with two worker threads on first use, on the application context.
     */
    public static synchronized HttpTaskQueue getCache(Context context) {
        if (queue == null) {
            queue = new HttpTaskQueue(context.getApplicationContext(), 2);
        }
        return queue;
    }
}
