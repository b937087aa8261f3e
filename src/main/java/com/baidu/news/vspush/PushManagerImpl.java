/*
 * Implements PushManager by queueing Volley requests whose listener objects receive this manager
 * and a caller callback. registerPushListener uses PushResultListener and PushErrorListener,
 * requestNews uses NewsLoadListener and NewsErrorListener, and the topic refresh and load-more
 * paths each use their own callback and failure-handler pair. Articles saved by NewsLoadListener
 * go into NewsDatabaseHelper history, which getCachedNews reads and refreshNews clears. The
 * database helper, preferences and string cache are set only by init, which runs only when the
 * static refCount is 0, so a manager built while the count is nonzero keeps them null.
 */
package com.baidu.news.vspush;

import android.content.Context;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.PushListRequest;
import com.baidu.news.ad.api.PushNewsRequest;
import com.baidu.news.ad.api.SetPushRequest;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.model.MessageTopic;
import com.baidu.news.model.News;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * <br>类描述:PushManager实现类
 * 
 */
public class PushManagerImpl implements PushManager {

    /**
     * Counts constructions across all instances; release sets it back to 0 so the next
     * construction runs init.
     */
    private static volatile int refCount = 0;
    /**
     * String store that TopicLoadTask reads by topic key.
     */
    StringStore cache = null;
    /**
     * Set to this object in the constructor and cleared by release.
     */
    private PushManagerImpl instance;
    /**
     * Also written by NewsLoadListener when it saves pushed news.
     */
    NewsDatabaseHelper newsManager;
    private Context context;
    private Preferences settings;

    PushManagerImpl(Context context) {
        this.context = context;
        synchronized (this) {
            if (instance == null) {
                instance = this;
            }
        }
        if (refCount == 0) {
            init();
        }

        // Incremented after the check, so only the first construction since class load or release
        // initializes. For example, at count 0 init runs and the count becomes 1; the next
        // construction sees 1 and skips init.
        refCount++;
    }

    private void init() {
        newsManager = NewsDatabaseHelper.getInstance(context);
        settings = StoreProvider.getPreferences();
        cache = StoreProvider.getStringStore();
        refresh();
    }

    private void refresh() {

    }

    @Override
    public void release() {
        // Resets the shared count but leaves the fields that init already set.
        refCount = 0;
        instance = null;
    }

    @Override
    public void registerPushListener(PushResultListener2 callback) {
        SetPushRequest request = new SetPushRequest(createResponseListener(callback),
                createErrorListener(callback));
        RequestQueueHolder.getRequestQueue().add(request);
    }

    private StringResponseListener createResponseListener(PushResultListener2 callback) {
        return new PushResultListener(this, callback);
    }

    private RequestErrorListener createErrorListener(PushResultListener2 callback) {
        return new PushErrorListener(this, callback);
    }

    @Override
    public boolean requestNews(String url, TopicListener callback,int count) {
        boolean handled = false;
        // An empty URL sends no request and returns false.
        if (Utils.isEmpty(url)) {
            handled = false;
        } else {
            // The URL also serves as the keyword that the listeners report back to the
            // TopicListener.
            StringResponseListener responseListener = createNewsLoadListener(callback, url);
            RequestErrorListener errorListener = createNewsErrorListener(callback, url);
            PushNewsRequest request = new PushNewsRequest(url,count, responseListener, errorListener);
            // Each listener is given the request it belongs to before the request is queued, so
            // the reference is in place when a response arrives.
            responseListener.setRequest(request);
            errorListener.setRequest(request);
            RequestQueueHolder.getRequestQueue().add(request);
            handled = true;
        }
        return handled;
    }

    private StringResponseListener createNewsLoadListener(TopicListener callback, String url) {
        return new NewsLoadListener(this, callback, url);
    }

    private RequestErrorListener createNewsErrorListener(TopicListener callback, String url) {
        return new NewsErrorListener(this, callback, url);
    }

    @Override
    public ArrayList<News> getCachedNews() {

        // Returns the history that NewsLoadListener built up; this needs init to have run, because
        // newsManager is set only there.
        return newsManager.loadHistoryNews();
    }

    @Override
    public void refreshNews() {
        newsManager.clearHistoryNews();
    }

    @Override
    public void setHasNewPush(boolean hasNew) {
        refresh();
        // The flag is written and committed at once, between the two refresh calls.
        settings.putBoolean("hasNewPush", hasNew);
        settings.commit();
        refresh();
    }

    @Override
    public void loadTopic(NewsCallback callback, MessageTopic topic) {
        // A fresh thread is started for each call, so the NewsCallback is invoked off the caller's
        // thread.
        new Thread(new TopicLoadTask(this, topic, callback)).start();
    }

    @Override
    public boolean refreshTopic(NewsCallback callback, MessageTopic topic) {

        StringResponseListener responseListener = createRefreshCallback(topic, callback);
        RequestErrorListener errorListener = createRefreshFailureHandler(callback);
        // Starts from cursor "0" for the first page, whereas loadMoreTopic passes topic.timestamp,
        // which TopicLoadTask fills from the cached feed's cursor.
        PushListRequest request = new PushListRequest(20, "0", 0, true, responseListener, errorListener);
        responseListener.setRequest(request);
        errorListener.setRequest(request);
        RequestQueueHolder.getRequestQueue().add(request);
        return true;
    }


    private StringResponseListener createRefreshCallback(MessageTopic topic, NewsCallback callback) {
        return new TopicRefreshCallback(this, callback, topic);
    }


    private RequestErrorListener createRefreshFailureHandler(NewsCallback callback) {
        return new TopicRefreshFailureHandler(this, callback);
    }


    @Override
    public boolean loadMoreTopic(NewsCallback callback, MessageTopic topic) {

        StringResponseListener responseListener = createLoadMoreCallback(topic, callback);
        RequestErrorListener errorListener = createLoadMoreFailureHandler(callback);
        // Continues after the cursor held in topic.timestamp, such as the one TopicLoadTask copied
        // from the cached feed.
        PushListRequest request = new PushListRequest(20, topic.timestamp, 0, true, responseListener, errorListener);
        responseListener.setRequest(request);
        errorListener.setRequest(request);
        RequestQueueHolder.getRequestQueue().add(request);
        return true;
    }

    private StringResponseListener createLoadMoreCallback(MessageTopic topic, NewsCallback callback) {
        return new TopicLoadMoreCallback(this, callback, topic);
    }

    private RequestErrorListener createLoadMoreFailureHandler(NewsCallback callback) {
        return new TopicLoadMoreFailureHandler(this, callback);
    }

}
