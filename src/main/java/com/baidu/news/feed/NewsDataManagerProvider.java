/*
 * Lazily builds one SubscribeManagerImpl from the application context on the first getInstance
 * call, then keeps returning it as the NewsDataManager.
 */
package com.baidu.news.feed;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class NewsDataManagerProvider extends BaseManager {

    private static SubscribeManagerImpl instance = null;

    public static NewsDataManager getInstance() {
        if (instance == null) {
            instance = new SubscribeManagerImpl(NewsApplication.getAppContext());
        }
        return instance;
    }

}
