/*
 * Gives the subscribe center screen one place to reach shared singletons for the view mode, the
 * class list response, the subscribe count, uploads and list loading. Loading starts with
 * registerListener, and SubscribeLoadListener2 turns the outcome into a message for the handler
 * held by the base loader.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;

import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.account2.LogService;
import com.baidu.news.ad.api.ClassListResponse;
import com.baidu.news.feed.NewsDataManagerProvider;
import com.baidu.news.feed.ResultCallback;
import com.baidu.news.feed.SubscribeManagerImpl;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.AppPreferencesImpl;
import com.baidu.news.theme.Theme;

public class SubscribeCenterController extends BaseNewsLoader {
    private final String TAG = "SubscribeCenterController";
    private SubscribeManagerImpl subscribeManager;
    private AppPreferencesImpl settings;
    private ResultCallback listener = new SubscribeLoadListener2(this);
    private LogService dataLoader;
    
    protected SubscribeCenterController(Context context, Handler handler) {
        super(context, handler);
        // The singletons are cast to their implementation types, so the providers must return
        // those classes.
        subscribeManager = (SubscribeManagerImpl) NewsDataManagerProvider.getInstance();
        settings = (AppPreferencesImpl) AppPreferencesHolder.getInstance();
        dataLoader = LogServiceHolder.getInstance();
    }

    /**
     * Get theme
     * 
     * @return theme Theme
     */
    public Theme getTheme() {
        return settings.getViewMode();
    }

    /**
     * Get the list of subscribe sources
     * 
     * @return list of subscribe sources
     */
    public ClassListResponse getSubscribeList() {
        return subscribeManager.getAdConfig();
    }

    public void registerListener() {
        // Hands the listener to the manager; success or error reaches the handler as message 1 or
        // 0.
        subscribeManager.submitTask(listener);
    }

    public void refresh() {
        dataLoader.upload();
    }

    public int getSubscribeCount() {
        return subscribeManager.getNavigationCount();
    }


}
