/*
 * Lazily creates one StatisticsManager on the application context; synchronized getInstance keeps
 * concurrent first calls from creating two.
 */
package com.baidu.news.statistics;

import com.baidu.news.NewsApplication;

/**
 * Hands out the one StatisticsManager.
 */
public class StatisticsManagerFactory {
    private static StatisticsManager instance = null;

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager(NewsApplication.getAppContext());
        }
        return instance;
    }
}
