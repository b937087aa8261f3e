/*
 * Loads the parts of a video's detail page over HTTP and caches episode lists by range. Each
 * update method cancels its previous request of the same kind, stamps the new request and the
 * shared VideoInfo2 with the current time, and enqueues it on the shared HttpTaskQueue.
 * VideoDetailRequest2 and VideoEpisodesRequest drop a response whose stamp no longer matches the
 * VideoInfo2, so only the newest one is parsed. Results reach the given handler as codes 3 to 6
 * through DetailCallback and EpisodeListCallback, which also clear loading.
 */
package com.baidu.news.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.http.HttpTaskQueue;
import com.baidu.news.SharedCacheHolder;
import com.baidu.news.request.HttpTaskCallback;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.BaseController;
import com.baidu.news.util.AppLog;
import com.baidu.video.model.Episode;
import com.baidu.video.model.VideoInfo2;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class VideoDetailLoader extends BaseController {
    private static final String TAG = VideoDetailLoader.class.getSimpleName();
    private AppPreferences themeManager = null;
    private HttpTaskQueue requestManager; // NOPMD
    /**
     * Episode lists keyed by "begin-end", e.g. "1-20"; emptied by reset, and so by every
     * updateSeries.
     */
    private ConcurrentHashMap<String, List<Episode>> episodeCache;
    private VideoEpisodesRequest episodesRequest;
    private VideoDetailRequest2 detailRequest;
    private VideoDetailRequest sitesRequest;
    private String seriesRegionKey;
    private String downloadRegionKey;
    private HttpTaskCallback episodesCallback;
    private HttpTaskCallback detailCallback;
    /**
     * Set true when a request is enqueued and false by either callback; the cache path leaves it
     * unchanged.
     */
    boolean loading = false;

    protected VideoDetailLoader(Context context, Handler handler) {
        super(context, handler);
        seriesRegionKey = "mSeriesRegionKey";
        downloadRegionKey = "mDownloadRegionKey";
        episodeCache = new ConcurrentHashMap<String, List<Episode>>();
        detailCallback = new DetailCallback(this);
        episodesCallback = new EpisodeListCallback(this);
        requestManager = SharedCacheHolder.getCache(context);
        themeManager = AppPreferencesHolder.getInstance();
    }

    public void updateVideo(VideoInfo2 video) {

    }

    /**
     * 加载视频详情
     * 
     * @param video
     */
    public void updateSeries(VideoInfo2 video) {
        AppLog.logDetail(TAG, "loadDetail...regionKey=" + "");
        reset();

        if (detailRequest != null) {
            requestManager.cancel(detailRequest);
        }
        // The same stamp goes to the request's timeout and the video's start time; once a newer
        // call overwrites the start time, the older detail response no longer matches and is
        // dropped.
        long timeStamp = System.currentTimeMillis();
        detailRequest = new VideoDetailRequest2(detailCallback, video);
        detailRequest.setTimeout(timeStamp);
        video.setStartTime(timeStamp);
        // A request that isValidTask rejects is not enqueued and loading is left as it was.
        if (HttpTaskQueue.isValidTask(detailRequest)) {
            loading = true;
            requestManager.enqueue(detailRequest);
        }
    }

    public void updateYears(VideoInfo2 video) {
        int begin = video.getBegin();
        int end = video.getEnd();
        long timeStamp = System.currentTimeMillis();
        // The end time is set before the cache check, so even a cache hit makes an in-flight
        // VideoEpisodesRequest's response stale.
        video.setEndTime(timeStamp);
        String regionKey = String.format("%s-%s", begin, end);
        AppLog.logDetail(TAG, "loadEpisodes...regionKey=" + regionKey);
        // Only series videos use the cache; a hit posts code 5 with false at once instead of
        // starting a request.
        if (isSeriesVideo(video) && episodeCache.get(regionKey) != null) {
            List<Episode> cachedEpisode = episodeCache.get(regionKey);
            video.getPlaySession().setEpisodes(cachedEpisode);
            Message msg = Message.obtain(handler, 5, false);
            handler.sendMessage(msg);
        } else {
            if (episodesRequest != null) {
                requestManager.cancel(episodesRequest);
            }
            episodesRequest = new VideoEpisodesRequest(episodesCallback, video);
            episodesRequest.setTimeout(timeStamp);
            if (HttpTaskQueue.isValidTask(episodesRequest)) {
                loading = true;
                requestManager.enqueue(episodesRequest);
            }
        }
    }

    public void updateSites(VideoInfo2 video) {
        if (sitesRequest != null) {
            requestManager.cancel(sitesRequest);
        }
        long timeStamp = System.currentTimeMillis();
        // The site request shares the episode callback, so its result also arrives as code 5 or 6.
        sitesRequest = new VideoDetailRequest(episodesCallback, video);
        sitesRequest.setTimeout(timeStamp);
        video.setEndTime(timeStamp);
        if (HttpTaskQueue.isValidTask(sitesRequest)) {
            loading = true;
            requestManager.enqueue(sitesRequest);
        }
    }

    /**
     * 缓存选集信息
     * 
     * @param video
     */
    public void cacheEpisodes(VideoInfo2 video) {
        if (isSeriesVideo(video)) {
            int begin = video.getBegin();
            int end = video.getEnd();
            String regionKey = String.format("%s-%s", begin, end);
            AppLog.logDetail(TAG, "cacheEpisodes...regionKey=" + regionKey);
            // The cached list is a separate LinkedList, so later changes to the session's list do
            // not change it.
            List<Episode> episodes = new LinkedList<Episode>();
            episodes.addAll(video.getPlaySession().getEpisodes());
            if (episodes.size() == 0) {
                return;
            }
            try {
                // The first episode number must lie in begin..end, e.g. range 21-40 with first
                // episode "1" is not cached; a non-numeric number is logged and nothing is cached.
                int beginEpisode = Integer.parseInt(episodes.get(0).getEpisode());
                if (beginEpisode < begin || beginEpisode > end) {
                    return;
                }
                episodeCache.put(regionKey, episodes);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 选集:电视与动漫
     * 
     * @param video
     * @return
     */
    public boolean isSeriesVideo(VideoInfo2 video) {
        int mode = video.getMode();
        // True only for more than one episode in mode 2 or 4; a mode 2 video with one episode
        // gives false.
        return video.getEpisodeCount() > 1 && (mode == 2 || mode == 4);
    }

    public void reset() {
        episodeCache.clear();
        seriesRegionKey = "";
        downloadRegionKey = "";
    }

    public void release() {
        reset();
    }

    /**
     * 获取主题样式
     * 
     * @return 主题
     */
    public Theme getViewMode() {
        return themeManager.getViewMode();
    }
}
