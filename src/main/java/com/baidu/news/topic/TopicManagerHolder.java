/*
 * Lazily creates a single process-wide TopicManagerImpl on the first getInstance call, using the
 * application context. reset drops it, so the next call builds a fresh one that reloads topics
 * from the database.
 */
package com.baidu.news.topic;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class TopicManagerHolder extends BaseManager {

    private static TopicManager instance;

    static {
        instance = null;
    }

    public static synchronized TopicManager getInstance() {
        if (instance == null) {
            instance = new TopicManagerImpl(NewsApplication.getAppContext());
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

}
