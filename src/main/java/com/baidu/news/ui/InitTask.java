/*
 * Runs the activity's startup steps in a fixed order on whatever thread runs it: layout, sliding
 * menu, video library, listeners, settings and fragments, then the shared data init, the push
 * manager and VideoLibManager's checkSoLibBackground.
 */
package com.baidu.news.ui;

import com.baidu.news.archive.VideoLibManager;
import com.baidu.news.feed.NewsDataManagerProvider;

/**
 * 
 * 文件名称: InitTask
 * 摘要: 初期化任务
 *
 */
class InitTask implements Runnable {

    final SmartNewsActivity activity;
    
    InitTask(SmartNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initLayout();
        activity.initSlidingMenu();
        activity.initVideoLib();
        activity.initListeners();
        activity.loadSettings();
        activity.initFragments();
        NewsDataManagerProvider.getInstance().initData();
        activity.initPushManager();
        new VideoLibManager(false).checkSoLibBackground();
    }
}
