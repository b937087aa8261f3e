/*
 * Controller for journal lists. loadSubsInfo reads a stored journal on a new thread through
 * JournalLoadTask, passing the tag as the journal key. refreshSubsInfo requests news by tag, and
 * its results go to the shared request callback.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

/**
 * 是一个期刊的apiController
 */
public class SubsInfoListController extends SubsSimplyInfoListController {

    protected SubsInfoListController(Context context, Handler handler, String channelId) {
        super(context, handler, channelId);

    }

    /**
     * 加载期刊数据
     */
    public void loadSubsInfo(String subsId, String tag) {
        startLocalJournalLoad(subsId, tag);
    }

    public void refreshSubsInfo(String subId, String tag, boolean isAutoRefresh) {
        this.requestCallback.pendingRefresh = isAutoRefresh;
        this.dataManager.requestNewsByTag(subId, tag, "0", this.requestCallback);
    }

    private void startLocalJournalLoad(String subsId, String tag) {
        new Thread(new JournalLoadTask(this, subsId, tag)).start();
    }

}
