/*
 * Creates the UserModelManagerImpl on first call, bound to the application context; synchronized
 * so concurrent first calls share one instance.
 */
package com.baidu.news.usermodel;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

/**
 * Hands out the one UserModelManager.
 */
public class UserModelManagerProvider extends BaseManager {
    private static UserModelManager instance = null;

    public static synchronized UserModelManager getInstance() {
        if (instance == null) {
            instance = new UserModelManagerImpl(NewsApplication.getAppContext());
        }
        return instance;
    }
}
