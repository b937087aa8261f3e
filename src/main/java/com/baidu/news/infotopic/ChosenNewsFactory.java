/*
 * Lazily creates one shared ChosenNewsServiceImpl. getInstance is synchronized, so concurrent
 * first calls still create only one instance.
 */
package com.baidu.news.infotopic;

import com.baidu.news.base.BaseManager;

/**
 * Factory to get the ChosenNewsService instance
 */
public class ChosenNewsFactory extends BaseManager {
    private static ChosenNewsService instance = null;

    public static synchronized ChosenNewsService getInstance() {
        if (instance == null) {
            instance = new ChosenNewsServiceImpl();
        }

        return instance;
    }
}
