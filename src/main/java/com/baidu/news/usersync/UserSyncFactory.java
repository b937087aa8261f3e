/*
 * Creates the single UserSyncImpl on first call, on the application context; synchronized so two
 * threads calling first still share one instance.
 */
package com.baidu.news.usersync;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

/**
 * Hands out the one UserSync.
 */
public class UserSyncFactory extends BaseManager {
    private static UserSync instance = null;

    public static synchronized UserSync getInstance() {
        if (instance == null) {
            instance = new UserSyncImpl(NewsApplication.getAppContext());
        }
        return instance;
    }
}
