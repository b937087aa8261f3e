/*
 * Lazily creates one process-wide LikeManagerImpl on the application context, which loads saved
 * likes when it is built; synchronization stops concurrent first calls from creating two
 * instances.
 */
package com.baidu.news.like;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class LikeManagerProvider extends BaseManager {

    private static LikeManager instance = null;

    public static synchronized LikeManager getInstance() {
        if (instance == null) {
            instance = new LikeManagerImpl(NewsApplication.getAppContext());
        }

        return instance;
    }
}
