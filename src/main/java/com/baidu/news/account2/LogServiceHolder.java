package com.baidu.news.account2;

import com.baidu.news.NewsApplication;
import com.baidu.news.base.BaseManager;

public class LogServiceHolder extends BaseManager {

    private static LogService instance = null;

    /**
     * Creates a single UserActionLogger with the application context on first call. Synchronized
     * so only one is ever made.
     */
    public synchronized static LogService getInstance() {
        if (instance == null) {
            instance = new UserActionLogger(NewsApplication.getAppContext());
        }
        return instance;
    }
}
