/*
 * Lazily creates one ConnectivityMonitor from the application context and returns it on every
 * later call; the synchronized getter keeps concurrent first calls from constructing two monitors.
 */
package com.baidu.http.network;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

/**
 * 网络变化监测提供类，为系统创建单例。<br>
 * 在android系统中，以application 的 属性为每个application创建一个单例.
 */

public class NetworkMonitorProvider extends BaseManager {
    private static ConnectivityMonitor instance = null;

    /**
     * 获取NetworkMonitor实例，并返回
     * 
     * @return NetworkMonitor 实例
     */
    public static synchronized NetworkMonitor getInstance() {
        if (instance == null){
            instance = new ConnectivityMonitor(NewsApplication.getAppContext());
        }
        return instance;
    }
}
