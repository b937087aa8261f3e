/*
 * Builds a DefaultAuthorManager with the application context on the first call; because
 * getInstance is synchronized, concurrent first calls still create only one instance.
 */
package com.baidu.news.author;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

/**
 * create AuthorManager instance
 * 
 * 
 */
public class AuthorManagerProvider extends BaseManager {

    private static AuthorManager instance = null;

    /**
     * 获取自媒体作者 manager
     * @return 默认作者 manager
     */
    public static synchronized AuthorManager getInstance() {

        if (instance == null) {
            instance = new DefaultAuthorManager(NewsApplication.getAppContext());
        }

        return instance;
    }
}
