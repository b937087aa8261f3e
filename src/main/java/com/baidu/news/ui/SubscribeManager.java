/*
 * Sends subscription changes and source-list requests to NewsDataManager, and usage flags to
 * LogService. subscribe goes through updateChannel with an AddSubscribeCallback and unsubscribe
 * goes through saveChannel with a RemoveSubscribeCallback, each holding the clicked view, while
 * fetchSource uses one shared SourceLoadCallback. Those callbacks post numbered messages on the
 * handler field, so results arrive as messages rather than return values. getSource and
 * isSubscribed answer straight from the data manager.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.ColumnInfo;
import com.baidu.news.ad.api.SourceListResponse;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.AppPreferencesImpl;
import com.baidu.news.theme.Theme;
import com.baidu.news.feed.FeedResponseListener;
import com.baidu.news.feed.FeedStateListener;
import com.baidu.news.feed.NewsDataManager;
import com.baidu.news.feed.NewsDataManagerProvider;

public class SubscribeManager extends BaseNewsLoader {

    private AppPreferencesImpl settings = null;

    private NewsDataManager subscribeService = null;

    private LogService statService = null;

    private FeedResponseListener sourceLoadListener;

    /**
     * The handler is passed on to the base loader, and the callbacks reach it through the handler
     * field.
     */
    protected SubscribeManager(Context context, Handler handler) {
        super(context, handler);

        // A single listener shared by every fetchSource call.
        sourceLoadListener = new SourceLoadCallback(this);

        // The cast throws ClassCastException if the holder returns another AppPreferences
        // implementation.
        settings = (AppPreferencesImpl) AppPreferencesHolder
                .getInstance();
        subscribeService = NewsDataManagerProvider
                .getInstance();
        statService = LogServiceHolder.getInstance();
    }

    public Theme getThemeMode() {
        return settings.getViewMode();
    }

    public SourceListResponse getSource(String cateName) {
        return subscribeService.getCache(cateName);
    }

    public void fetchSource(String cateName) {
        subscribeService.requestSourceList(cateName, sourceLoadListener);
    }

    public void subscribe(ColumnInfo source, View v) {
        // A new callback per call ties each result to its own clicked view, and unsubscribe does
        // the same with RemoveSubscribeCallback.
        FeedStateListener callback = new AddSubscribeCallback(this,
                v);

        subscribeService.updateChannel(source,
                callback);
    }

    public void reportSubscribe(String id, String name, boolean subscribe) {
        // Sends a fixed flag code with the source id and name, and true for subscribe or false for
        // unsubscribe.
        statService.recordFlag(11,
                id, name, subscribe);
    }

    public void unsubscribe(ColumnInfo source, View v) {
        FeedStateListener callback = new RemoveSubscribeCallback(
                this, v);

        subscribeService.saveChannel(source, callback);
    }

    public boolean isSubscribed(String columnId) {
        return subscribeService.isChannelSubscribed(columnId);
    }

    public void reportSource(String id, String name) {
        statService.clearPair(id, name);
    }
}
