/*
 * Lazily builds the single PushManagerImpl from the application context under the class lock and
 * returns it on every call.
 */
package com.baidu.news.vspush;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

/**
 * <br>类描述:PushManager工厂类，用于返回PushManager实例
 * 
 */
public class PushManagerFactory extends BaseManager {
    private static PushManager instance = null;

    /**
     * <br>方法描述:返回PushManager实例
     */
    public static synchronized PushManager getInstance() {
        // Calling release on the returned manager does not clear this field, so the same object
        // keeps being returned.
        if (instance == null) {
            instance = new PushManagerImpl(NewsApplication.getAppContext());
        }

        return instance;
    }
}
