/*
 * Holds one MediaRankForwardManagerImpl, created on the first getInstance call with the
 * application context; synchronization keeps concurrent first calls from building two.
 */
package com.baidu.news.mediarank;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

/**
 * MediaRankForwardManagerFactory
 */
public class MediaRankForwardManagerFactory extends BaseManager {
    private static MediaRankForwardManager instance = null;

    public static synchronized MediaRankForwardManager getInstance() {
        if(instance == null) {
            instance = new MediaRankForwardManagerImpl(NewsApplication.getAppContext());
        }
        return instance;
    }
}
