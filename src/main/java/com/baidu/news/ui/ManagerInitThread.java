/*
 * Runs IndexActivity's startup work off the main thread. It builds the app's manager singletons by
 * calling each getInstance, logs how long that took, starts the push service, records the first
 * install version and time once, saves the offline timers, reports the stored foreground time, and
 * sets ready as its last step.
 */
package com.baidu.news.ui;

import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.author.AuthorManagerProvider;
import com.baidu.news.beauty.BeautyGirlServiceProvider;
import com.baidu.news.infotopic.ChosenNewsFactory;
import com.baidu.news.collect.CollectManagerProvider;
import com.baidu.news.comment.CommentManager;
import com.baidu.news.dislike.DislikeStoreHolder;
import com.baidu.news.district.DistrictManagerHolder;
import com.baidu.news.topic3.TopicManagerFactory;
import com.baidu.news.like.LikeManagerProvider;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.source.NewsDataSourceProvider;
import com.baidu.news.offline.timer.OfflineTimerManager;
import com.baidu.news.offline.timer.TimerStore;
import com.baidu.news.readstate.ReadStateStoreProvider;
import com.baidu.news.tag.TagTopicManagerHolder;
import com.baidu.news.topic.TopicManagerHolder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.news.videohistory.VideoPlayHistoryProvider;

class ManagerInitThread extends Thread {
    
    final IndexActivity activity;

    ManagerInitThread(IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long begin = System.currentTimeMillis();

        // Each call is made only to build its singleton; the returned instances are discarded.
        NavigateManagerProvider.getInstance();
        CollectManagerProvider.getInstance();
        ReadStateStoreProvider.getInstance();
        LikeManagerProvider.getInstance();
        DislikeStoreHolder.getInstance();

        TopicManagerFactory.getInstance();
        TagTopicManagerHolder.getInstance();
        NewsDataSourceProvider.getInstance();
        VideoPlayHistoryProvider.getInstance();
        BeautyGirlServiceProvider.getInstance();
        DistrictManagerHolder.getInstance();
        TopicManagerHolder.getInstance();

        AuthorManagerProvider.getInstance();
        CommentManager.getInstance();
        VideoPlayHistoryProvider.getInstance();

        ChosenNewsFactory.getInstance();

        long end = System.currentTimeMillis();
        AppLog.logDetail(IndexActivity.TAG, "init manager duration = " + (end - begin));

        activity.startPushService();

        // Runs only when no first install version is stored, so later launches keep the version
        // name and time saved on the first one.
        if (activity.settings.getFirstInstallVersion() == null) {
            String version = Utils.getAppVersionName(activity
                    .getApplicationContext());
            activity.settings
                    .setFirstInstallVersion(version);
            activity.settings
                    .setFirstInstallTime(System.currentTimeMillis());
        }

        ((TimerStore) OfflineTimerManager.getInstance()).saveTimers(null, false);
        // helper is assigned on this thread, before the stored foreground time is reported through
        // it.
        activity.helper = LogServiceHolder.getInstance();
        long sessionDuration = activity.settings
                .getAppForegroundTime();
        // A stored time of 0 or less is not reported, and the value is reset to 0 afterwards
        // either way, so one stored time is reported at most once.
        if (sessionDuration > 0) {
            activity.helper.recordTime(sessionDuration);
        }
        
        activity.settings.setForegroundTime(0);
        activity.ready = true;
    }
}
