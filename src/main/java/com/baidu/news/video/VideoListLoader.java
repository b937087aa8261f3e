/*
 * Issues the HTTP requests for a video channel and tracks whether one is in flight. loadVideos
 * cancels any previous list request and enqueues a fresh one for the first page. loadMoreVideos
 * re-enqueues that same request object for the next page, and loadFilters sends a separate request
 * for the filter and order lists. The loading flag is set here and cleared by VideoListCallback,
 * and loadType tells that callback which message to post.
 */
package com.baidu.news.video;

import android.content.Context;
import android.os.Handler;

import com.baidu.http.HttpTaskQueue;
import com.baidu.news.SharedCacheHolder;
import com.baidu.news.request.HttpTaskCallback;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.BaseController;
import com.baidu.news.util.AppLog;

import java.util.Random;

public class VideoListLoader extends BaseController{
    private AppPreferences settings = null;
    private VideoListRequest2 loadTask = null;
    private VideoListRequest listRequest = null;
    /**
     * Volatile so that a write made in a request callback is seen by isLoading.
     */
    volatile boolean loading = false;
    int loadType = 0;
    static final String TAG = VideoListLoader.class.getSimpleName();
    private String channelId;
    /**
     * constructor with required arguments
     */
    protected VideoListLoader(Context context, Handler handler, String channelId) {
        super(context, handler);
        settings = AppPreferencesHolder.getInstance();
        this.channelId = channelId;
    }

    private HttpTaskCallback refreshCallback = new VideoListCallback(this);

    private HttpTaskCallback loadMoreCallback = new VideoRefreshCallback(this);

    /**
     * Instance initializers run after the super(context, handler) call and before the rest of the
     * constructor, so this sees whatever the base constructor stored in context.
     */
    private HttpTaskQueue taskManager = SharedCacheHolder.getCache(context);

    // //////////////////////////////////////////////////////////////////////////
    // public methods
    public boolean isLoading() {
        return loading;
    }

    public Theme getDataList() {
        return settings.getViewMode();
    }

    public void loadVideos(VideoListData videoListData) {
        AppLog.logDetail(TAG, "load...");
        if (loadTask != null) {
            taskManager.cancel(loadTask);
        }
        loadTask = new VideoListRequest2(refreshCallback, videoListData, channelId);
        loadType = 0;
        videoListData.setCmd(loadType);
        // A random 0 to 9999 ms is added to the first-page timestamp; loadMoreVideos uses the
        // plain current time.
        long timestamp = System.currentTimeMillis()+ new Random().nextInt(10000);
        videoListData.setTimestamp(timestamp);
        loadTask.setTimeout(timestamp);
        // When the task is not valid, nothing is queued and loading keeps its previous value.
        if (HttpTaskQueue.isValidTask(loadTask)) {
            loading = true;
            taskManager.enqueue(loadTask);
        }
    }

    /**
     * Asks the filters and orders at the selected order URL; loadMoreCallback posts message 0 on
     * success.
     */
    public void loadFilters(VideoListData videoListData) {
        // loadMoreCallback is a VideoRefreshCallback, so success posts LOAD_FROM_CACHE_SUCCESS,
        // and failure sends nothing and leaves loading untouched.
        listRequest = new VideoListRequest(loadMoreCallback, videoListData);
        taskManager.enqueue(listRequest);
    }

    /**
     * Reuses the request built by loadVideos, so loadVideos must have run first. When that request
     * is still running, nothing is queued and the returned loading value comes from the earlier
     * call.
     */
    public boolean loadMoreVideos(VideoListData videoListData) {
        AppLog.logDetail(TAG, "loadMoreVideos....hasMore = " + videoListData.hasMore());
        loadType = 1;
        videoListData.setCmd(loadType);
        long timestamp = System.currentTimeMillis();
        videoListData.setTimestamp(timestamp);
        loadTask.setTimeout(timestamp);
        if (HttpTaskQueue.isValidTask(loadTask) && !loadTask.isRunning()) {
            loading = true;
            taskManager.enqueue(loadTask);
        }
        return loading;
    }

}
