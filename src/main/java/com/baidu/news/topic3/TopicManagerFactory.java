/*
 * Lazily creates one TopicManagerImpl with the application context and returns that same instance
 * on later calls; the method is synchronized so concurrent first calls cannot build two managers.
 */
package com.baidu.news.topic3;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

/**
 * topic manager factory.
 * 
 */

public class TopicManagerFactory extends BaseManager {
    
    private static TopicManager instance = null;
    
    public static synchronized TopicManager getInstance() {
        if (instance == null) {
            instance = new TopicManagerImpl(NewsApplication.getAppContext());
        }
        
        return instance;
    }    
}
