/*
 * Drives loading of a video channel list. One ChannelDataRequest is created by the first loadVideo
 * and reused for both first-page loads and load-more, with the mode written into the VideoList
 * before each enqueue. VideoLoadCallback shares the loading flag and loadType: it clears loading
 * and chooses the handler message from loadType. loadFromCache shows a page stored in the local
 * database, then always starts a network load. playVideo hands a clip to the player and logs the
 * source and channel.
 */
package com.baidu.news.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.http.CallbackHttpTask;
import com.baidu.http.ErrorType;
import com.baidu.http.HttpTaskQueue;
import com.baidu.news.NewsApplication;
import com.baidu.news.SharedCacheHolder;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.model.VideoList;
import com.baidu.news.request.HttpTaskCallback;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.JsonUtils;
import com.baidu.news.video.ChannelDataRequest;
import com.baidu.video.model.PlayParams;
import com.baidu.video.model.VideoInfo;
import com.baidu.video.player.VideoPlayer2;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class VideoListController extends BaseController {
    static final String TAG = VideoListController.class.getSimpleName();
    private ChannelDataRequest videoRequest;
    private HttpTaskQueue requestManager;
    private AppPreferences configManager;
    private LogService cacheStore;
    /**
     * Holds at most the one request enqueued most recently, because each load clears the list
     * before adding.
     */
    List<CallbackHttpTask> pendingRequests = new LinkedList<CallbackHttpTask>();

    boolean loading = false;
    // 0 = reload first page, 1 = load more
    int loadType = 0;
    protected HttpTaskCallback videoCallback = new VideoLoadCallback(this);

    public VideoListController(Context context, Handler handler) {
        super(context, handler);
        requestManager = SharedCacheHolder.getCache(context);
        configManager = AppPreferencesHolder.getInstance();
        cacheStore = LogServiceHolder.getInstance();
    }

    /**
     * Loads the first page.
     */
    public boolean loadVideo(VideoList videoList) {
        // The request is bound to the VideoList passed on the first call. Later calls with another
        // list still reuse it and only set that list's load mode.
        if (null == videoRequest) {
            videoRequest = new ChannelDataRequest(videoCallback, videoList);
        }

        loadType = 0;
        videoList.setLoadMode(loadType);

        // If the task is not valid, nothing is enqueued and the current loading value is returned,
        // which may still be true from an earlier load.
        if (HttpTaskQueue.isValidTask(videoRequest)) {
            loading = true;
            requestManager.enqueue(videoRequest);
            pendingRequests.clear();
            pendingRequests.add(videoRequest);
        }
        return loading;
    }

    public boolean loadMore(VideoList videoList) {
        AppLog.logDetail(TAG, "loadMore");
        // Mode 1 is set both on the controller and in the list, so the callback and the request
        // agree that this is a load-more.
        loadType = 1;
        videoList.setLoadMode(loadType);

        if (HttpTaskQueue.isValidTask(videoRequest)) {
            loading = true;
            requestManager.enqueue(videoRequest);
            pendingRequests.clear();
            pendingRequests.add(videoRequest);
        }
        return loading;
    }

    /**
     * Shows cached data if present, then loads the first page.
     */
    public void loadFromCache(VideoList videoList) {
        String mUrl = "http://m.video.example/video?static=utf8_data/android_channel/json/" + videoList.getChannelKey() + "/"
                + videoList.getPageNum() + ".js";
        String content = NewsDatabaseHelper.getInstance(context).getStringByKey(mUrl, videoList);
        // Cached content is parsed into the list and reported with message 1, the same code
        // VideoLoadCallback posts for a successful first-page load.
        if (!TextUtils.isEmpty(content)) {
            AppLog.logDetail(TAG, "====getCacheByUrl.mUrl=" + mUrl);
            AppLog.logDetail(TAG, "====get..content=" + content);
            try {
                JSONObject root = new JSONObject(JsonUtils.extractJson(content));

                videoList.parseVideos(root, 1);
                handler.sendMessage(Message.obtain(handler, 1,
                        ErrorType.NO_EXCEPTION));
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.logMessage("exception = " + e.toString());
            } finally {
                // Being in finally, the network load starts whether parsing succeeded or threw, so
                // the cached page is only shown until fresh data arrives.
                loadVideo(videoList);
            }
        } else {
            loadVideo(videoList);
        }

    }

    public boolean isLoading() {
        return loading;
    }

    public Theme getThemeMode() {
        return configManager.getViewMode();
    }

    public void playVideo(String vid, String url, String source, String channel) {
        // The url argument becomes the play title and source becomes the play channel; VideoInfo
        // gets the fixed prefix short_video_.
        VideoInfo videoInfo = new VideoInfo(vid, url, source, "short_video_");
        PlayParams params = new PlayParams();
        params.setId(vid);
        params.setTitle(url);
        params.setChannel(source);
        params.setCurrent(videoInfo);
        VideoPlayer2.play(NewsApplication.getInstance().getApplicationContext(), params, videoInfo);
        cacheStore.setPair(source, channel);
    }

}
