package com.baidu.news.videohistory;

import com.baidu.news.base.BaseManager;

/**
 * Provider of the video play history. ManagerInitThread creates the single instance while the app
 * starts, with the other managers.
 */
public class VideoPlayHistoryProvider extends BaseManager {
    private static VideoPlayHistoryProvider instance = null;

    private VideoPlayHistoryProvider() {
    }

    public static synchronized VideoPlayHistoryProvider getInstance() {
        if (instance == null) {
            instance = new VideoPlayHistoryProvider();
        }
        return instance;
    }
}
