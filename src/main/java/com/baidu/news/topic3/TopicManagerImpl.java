/*
 * Keeps topics and their news in memory and coordinates the local stores and network requests
 * behind them. Topics live in topicsById and their news lists in newsByTopic, both filled at
 * construction from the database, and the callback classes in this package read and write these
 * maps and stores through package-level fields. Each network load enqueues a request on the shared
 * queue with a paired response and error listener, each handed the request after it is added. A
 * topic's loadedCount and totalCount, shared with those callbacks, decide where loading more
 * resumes and when it stops.
 */
package com.baidu.news.topic3;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.topic2.TopicCache;
import com.baidu.news.topic2.TopicCacheProvider;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.error.CancelException;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.RecommendInfoRequest;
import com.baidu.news.ad.api.RecommendListRequest2;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * The base implementation of Topic manager. 
 * 
 */

class TopicManagerImpl implements TopicManager {

    private static final String TAG = TopicManagerImpl.class.getSimpleName();

    /**
     * Database for topic records; saveInfoTopic and updateInfoTopic persist the counters and id
     * lists set here and in RefreshCallback.
     */
    protected NewsDatabaseHelper topicStore = null;

    /**
     * Per-topic boolean under the topic key: set true after a successful refresh, read by
     * isTopicEnabled, set false by deleteTopic.
     */
    protected Preferences readState = null;

    protected Context context = null;

    /**
     * Banner cache per topic id, written by RefreshCallback and read when filling pages.
     */
    TopicCache localCache = null;

    /**
     * Per-topic cache of detailed news items and of the tokens sent with requests.
     */
    ListCache newsCache = null;

    /**
     * Last feed response string per topic key, parsed by TopicLoadTask on a local load.
     */
    StringStore remoteSync = null;
    
    /**
     * Concurrent maps are used because TopicLoadTask writes newsByTopic from its own thread.
     */
    private ConcurrentHashMap<String, InfoTopic> topicsById = new ConcurrentHashMap<String, InfoTopic>();

    /**
     * Keyed by the InfoTopic object; passing the instance returned by getTopic or findTopic always
     * matches the stored key.
     */
    ConcurrentHashMap<InfoTopic, ArrayList<News>> newsByTopic = new ConcurrentHashMap<InfoTopic, ArrayList<News>>();

    /**
     * SearchCallback stores each news item found by id here.
     */
    ConcurrentHashMap<String, News> newsById = new ConcurrentHashMap<String, News>();

    /**
     * All stores are assigned before init, since loading topics reads topicStore.
     */
    public TopicManagerImpl(Context context) {
        this.context = context;
        localCache = TopicCacheProvider.getInstance(context);

        topicStore = NewsDatabaseHelper.getInstance(context);
        readState = StoreProvider.getPreferences();

        remoteSync = StoreProvider.getStringStore();

        newsCache = ListCacheProvider.getInstance();
        init();
    }

    @Override
    public void release() {
        // Clears the in-memory topic and news maps only; persisted topics, caches and stored
        // responses remain.
        topicsById.clear();
        newsByTopic.clear();
    }

    void init() {
        loadTopicsFromLocal();
    }

    private void loadTopicsFromLocal() {
        AppLog.logDetail(TAG, "loadTopicFromLocal");

        ArrayList<InfoTopic> infoTopicList = new ArrayList<InfoTopic>();
        try {
            // A JSONException comes from loadInfoTopics itself, so in that case no topics are
            // added and both maps stay empty.
            infoTopicList = topicStore.loadInfoTopics();
            for (int index = 0; index < infoTopicList.size(); index++) {
                InfoTopic infoTopic = infoTopicList.get(index);
                topicsById.put(infoTopic.id, infoTopic);
                // totalCount is restored from the stored id list, e.g. 57 stored ids give 57,
                // while the news list starts empty until TopicLoadTask or a refresh fills it.
                infoTopic.totalCount = infoTopic.nidList.size();
                newsByTopic.put(infoTopic, new ArrayList<News>());
            }
        } catch (JSONException e) {
            AppLog.logDetail(TAG, "init jsonexception e = " + e.toString());
        }

    }

    @Override
    public void fillCachedNews(InfoTopic topic, ArrayList<BannerItem> cacheBanners,
            ArrayList<News> news) {
        // Any null argument leaves the output lists untouched.
        if (topic != null && cacheBanners != null && news != null) {
            cacheBanners.clear();
            news.clear();
            // Fetch banners
            ArrayList<BannerItem> banners = localCache.getCachedTopics(topic.id);
            if (banners != null) {
                cacheBanners.addAll(banners);
            }

            final ArrayList<News> allNews = newsByTopic.get(topic);
            if (allNews != null) {
                for (int index = 0; index < allNews.size(); index++) {
                    final News newsObj = allNews.get(index);
                    // Unlike fillFirstPage this copies every titled item, skips items whose type
                    // is 26, and leaves loadedCount unchanged.
                    if (newsObj != null && newsObj.hasTitle() && newsObj.type != 26) {
                        news.add(newsObj);
                    }
                }
            }
        }
    }

    /**
     * Copies the titled items among the first 20 and sets loadedCount to the number of positions
     * read; e.g. 20 cached items with 3 lacking a title give 20.
     */
    @Override
    public void fillFirstPage(InfoTopic topic, ArrayList<BannerItem> cacheBanners,
            ArrayList<News> news) {
        if (topic != null && cacheBanners != null && news != null) {
            cacheBanners.clear();
            news.clear();
            // Fetch banners
            ArrayList<BannerItem> banners = localCache.getCachedTopics(topic.id);
            if (banners != null) {
                cacheBanners.addAll(banners);
            }

            final ArrayList<News> allNews = newsByTopic.get(topic);
            if (allNews != null) {
                int count = Math.min(20, allNews.size());
                for (int index = 0; index < count; index++) {
                    final News newsObj = allNews.get(index);
                    if (newsObj != null && newsObj.hasTitle()) {
                        news.add(newsObj);
                    }
                }
                topic.loadedCount = count;
            }
        }
    }

    @Override
    public void resetTopic(InfoTopic topic) {
        if (topic != null) {
            // A fresh empty list replaces the held one, so loadMoreNews finds no items and returns
            // false until a refresh fills the list again.
            newsByTopic.put(topic, new ArrayList<News>());
            localCache.removeTopics(topic.id);
            topic.loadedCount = 0;

        }
    }

    @Override
    public boolean isTopicEnabled(InfoTopic topic) {
        if (topic != null) {
            // True only once a successful refresh has stored the flag, and false again after
            // deleteTopic.
            return readState.getBoolean(topic.getKey(), false);
        }
        return false;
    }

    @Override
    public void loadTopicAsync(final InfoTopic topic, final TopicNewsCallback callback) {
        if (topic == null || callback == null) {
            return;
        }
        // Each call starts a new thread, and the callback is invoked on that thread.
        new Thread(new TopicLoadTask(this, topic, callback)).start();
    }

    /**
     * Returns only the items that already have parts, for saving to the list cache; items without
     * parts get parts copied in from a cached copy with the same id but are not returned, e.g. 5
     * items of which 2 have parts return those 2.
     */
    ArrayList<News> mergeLocalNews(InfoTopic topic, List<News> news) {
        String topicName = topic.id;
        ArrayList<News> newsToSave = new ArrayList<News>(news.size());
        for (News newsObj : news) {
            if (newsObj.hasParts()) {
                newsToSave.add(newsObj);
            } else {
                News cachedNews = newsCache.getNews(topicName, newsObj.newsId);
                if (cachedNews != null) {
                    newsObj.parts.addAll(cachedNews.parts);
                }
            }
        }

        return newsToSave;
    }

    @Override
    public boolean loadNewsPage(InfoTopic topic, TopicNewsCallback callback, boolean showTip) {
        if (topic != null) {
            // Requests 20 items with useAbstract false, so RefreshCallback delivers only the
            // titled first page; refresh is true only for the one topic id isSpecialTopic matches.
            return requestTopicNews(topic, callback, 20, false, isSpecialTopic(topic), showTip);
        }
        return false;
    }
    
    private boolean isSpecialTopic(InfoTopic topic) {
        return "\u641e\u7b11".equals(topic.id);
    }

    private static String topicCategory(String topic) {
        // Null or empty names and every id other than the pinned one map to info; the pinned id
        // maps to chosen.
        return Utils.isEmpty(topic) ? "info" : (topic.equals("\u7cbe\u9009") ? "chosen" : "info");
    }

    final boolean isPinnedTopic(InfoTopic topic) {
        return topic == null ? false : "\u7cbe\u9009".equals(topic.id);
    }

    @Override
    public boolean loadTopicNews(InfoTopic topic, TopicNewsCallback callback, int count,
            boolean useAbstract, boolean showTip) {
        // Always sends refresh true and always returns true, even for a null topic, where
        // requestTopicNews does nothing.
        requestTopicNews(topic, callback, count, useAbstract, true, showTip);
        return true;
    }

    public boolean requestTopicNews(InfoTopic topic, TopicNewsCallback callback, int count,
            boolean useAbstract, boolean refresh, boolean showFlag) {
        if (topic == null) {
            return false;
        }

        String topicName = topic.id;
        String category = topicCategory(topicName);
        ArrayList<NewsToken> tags = loadTopicTags(topic);

        // The final false reaches RefreshCallback as saveCache, so the response string is always
        // stored for TopicLoadTask.
        StringResponseListener responseListener = createRefreshCallback(topic, callback, count,
                useAbstract, showFlag, false);
        RequestErrorListener errorCallback = createErrorCallback(topic, callback, count, false);
        RecommendListRequest2 request = new RecommendListRequest2("0",
                200, count, topicName, category, tags, responseListener,
                errorCallback, refresh);
        RequestQueueHolder.getRequestQueue().add(request);
        responseListener.setRequest(request);
        errorCallback.setRequest(request);

        return true;
    }

    private StringResponseListener createRefreshCallback(InfoTopic topic, TopicNewsCallback callback, int count, boolean useAbstract, boolean showFlag, boolean loadMore) {
        // Argument order maps count to pageSize, useAbstract to isRefresh and loadMore to
        // saveCache.
        return new RefreshCallback(this, topic, callback, count, useAbstract, showFlag, loadMore);
    }

    private RequestErrorListener createErrorCallback(InfoTopic topic, TopicNewsCallback callback, int count, boolean useAbstract) {
        // Only callback and topic reach RequestErrorCallback; count and useAbstract are dropped.
        return new RequestErrorCallback(this, callback, topic);
    }

    @Override
    public boolean addNewsRecord(InfoTopic topic, RelatedCallback callback, final News result) {
        // Needs a non-null news with a non-empty id and a non-null topic; the list cache then
        // loads the item and reports to the callback.
        if (result != null && !TextUtils.isEmpty(result.newsId) && topic != null) {
            newsCache.loadNews(topic.id, callback, result);
            return true;
        }

        return false;
    }

    @Override
    public boolean loadMoreNews(InfoTopic topic, TopicNewsCallback callback) {
        // Stops once positions read reach totalCount, e.g. loadedCount 200 with totalCount 200
        // returns false before any work.
        if (topic == null || topic.loadedCount >= topic.totalCount) {
            // load done
            return false;
        }

        // Check if the news were fetched already
        ArrayList<News> allNews = newsByTopic.get(topic);
        // No list held for the topic is reported as a CancelException, yet the method still
        // returns true.
        if (allNews == null) {
            if (callback != null) {
                callback.onLoadMoreError(topic, new CancelException());
            }
            return true;
        }

        // The next window is up to 20 positions after loadedCount, e.g. 45 items with loadedCount
        // 40 give 5; a list shorter than loadedCount makes count negative and the loop does
        // nothing.
        int count = Math.min(20, allNews.size() - topic.loadedCount);
        int pos = topic.loadedCount;

        ArrayList<String> unloadedNews = new ArrayList<String>();
        ArrayList<News> loadedNews = new ArrayList<News>();
        for (int i = 0; i < count; i++) {
            News newsItem = allNews.get(pos++);
            // Untitled items have their ids fetched from the server; titled ones can be shown as
            // they are.
            if (!newsItem.hasTitle()) {
                unloadedNews.add(newsItem.newsId);
            } else {
                loadedNews.add(newsItem);
            }
        }

        // If any item in the window lacks a title, the whole window is left to LoadMoreCallback,
        // which re-slices from loadedCount after merging, so the titled items collected here are
        // not used.
        if (unloadedNews.size() > 0) {
            StringResponseListener responseListener = createLoadMoreCallback(topic, callback);
            RequestErrorListener errorCallback = createLoadMoreErrorCallback(topic, callback);
            RecommendInfoRequest request = new RecommendInfoRequest(unloadedNews,
                    loadTopicTags(topic), responseListener, errorCallback, isSpecialTopic(topic));
            RequestQueueHolder.getRequestQueue().add(request);
            responseListener.setRequest(request);
            errorCallback.setRequest(request);

        } else {
            // All news of this page are already loaded
            if (loadedNews.size() > 0) {
                // This branch means every item was titled, so the increase equals count.
                topic.loadedCount += loadedNews.size();
                if (callback != null) {
                    callback.onMoreNews(topic, loadedNews, topic.loadedCount < topic.totalCount);
                }
            } else {
                // A window with no items ends loading and returns false.
                return false;
            }
        }

        return true;
    }

    private StringResponseListener createLoadMoreCallback(InfoTopic topic, TopicNewsCallback callback) {
        return new LoadMoreCallback(this, callback, topic);
    }

    private RequestErrorListener createLoadMoreErrorCallback(InfoTopic topic, TopicNewsCallback callback) {
        return new LoadMoreErrorCallback(this, callback, topic);
    }

    private ArrayList<NewsToken> loadTopicTags(InfoTopic topic) {
        // Tokens sent with requests come from the list cache under the topic id.
        return newsCache.getTokens(topic.id);
    }

    @Override
    public InfoTopic getTopic(String topicName) {
        if (Utils.isEmpty(topicName)) {
            return null;
        }

        InfoTopic infoTopic = topicsById.get(topicName);
        // An unknown name creates and persists a new topic with timestamp 0, empty lastUpdate and
        // totalCount 200, so loadMoreNews can page up to 200 positions before a refresh sets the
        // real size.
        if (infoTopic == null) {
            infoTopic = new InfoTopic(topicName);
            infoTopic.timestamp = "0";
            infoTopic.lastUpdate = "";
            infoTopic.totalCount = 200;
            topicStore.saveInfoTopic(infoTopic);
            topicsById.put(infoTopic.id, infoTopic);
            newsByTopic.put(infoTopic, new ArrayList<News>());
        }
        return infoTopic;
    }

    @Override
    public InfoTopic findTopic(String topicName) {
        if (!Utils.isEmpty(topicName)) {
            // Unlike getTopic this never creates a topic; an unknown name gives null.
            return topicsById.get(topicName);
        }

        return null;

    }

    @Override
    public boolean deleteTopic(InfoTopic topic) {
        if (topic != null) {
            String topicName = topic.id;
            // Only known topics are deleted: the map entry, the enabled flag, the held list and
            // the stored response are removed, then the topic record is written with
            // updateInfoTopic.
            if (topicsById.containsKey(topicName)) {
                topicsById.remove(topicName);
                readState.putBoolean(topic.getKey(), false);
                readState.commit();
                newsByTopic.remove(topic);
                remoteSync.remove(topic.getKey());
                topicStore.updateInfoTopic(topic);
                return true;
            }
        }

        return false;

    }

    @Override
    public boolean fetchNewsById(String newsId, SearchListener callback) {
        if (Utils.isEmpty(newsId)) {
            return false;
        }

        ArrayList<String> newsList = new ArrayList<String>(1);
        newsList.add(newsId);

        StringResponseListener responseListener = createSearchCallback(newsId, callback);
        RequestErrorListener errorCallback = createSearchErrorCallback(newsId, callback);
        // A one-id list with no tokens; the last argument is true here, the value loadMoreNews
        // passes only for the special topic.
        RecommendInfoRequest request = new RecommendInfoRequest(newsList, new ArrayList<NewsToken>(),
                responseListener, errorCallback, true);
        RequestQueueHolder.getRequestQueue().add(request);
        responseListener.setRequest(request);
        errorCallback.setRequest(request);

        return true;
    }

    private StringResponseListener createSearchCallback(String newsId, SearchListener callback) {
        // The news id doubles as the query echoed back to the listener.
        return new SearchCallback(this, callback, newsId);
    }

    private RequestErrorListener createSearchErrorCallback(String newsId, SearchListener callback) {
        return new SearchErrorCallback(this, callback, newsId);
    }
}
