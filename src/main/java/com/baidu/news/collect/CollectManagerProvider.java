/*
 * Lazily builds one CollectManagerImpl on the application context and hands that same instance to
 * every caller; the synchronized getter keeps two first calls from building two instances.
 */
package com.baidu.news.collect;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class CollectManagerProvider extends BaseManager {
    /** The shared instance */
    private static CollectManager instance = null;

    /**
     * Return the shared instance.
     * 
     * @return the instance
     */
    public static synchronized CollectManager getInstance() {
        if (instance == null) {
            instance = new CollectManagerImpl(NewsApplication.getAppContext());
        }
        return instance;
    }
}
