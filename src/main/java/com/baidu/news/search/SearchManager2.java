/*
 * Central search service. It sends Volley requests through the shared request queue for hot-word
 * news, suggestions, media, search pages, paging and article full text, and pairs each request
 * with a response listener and an error listener built by a factory method. Per-topic state lives
 * in concurrent maps keyed by SearchTopic: the cached news list, sentiment and push beans. Topics
 * are registered by id and looked up by keyword. A topic's loadedCount is the cursor into its
 * cached list, and requestSearch, requestMore and requestLatest serve 20-entry windows from that
 * list before turning to the network or the saved response.
 */
package com.baidu.news.search;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.error.CancelException;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.model.PushBeans;
import com.baidu.news.model.SearchTopic;
import com.baidu.news.model.Sentiment;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.HotWordNewsRequest;
import com.baidu.news.ad.api.InstantFulltextRequest;
import com.baidu.news.ad.api.RecommendInfoRequest;
import com.baidu.news.ad.api.RecommendListRequest2;
import com.baidu.news.ad.api.SearchRequest;
import com.baidu.news.ad.api.SuggestionRequest;
import com.baidu.news.ad.api.SuggestionRequest3;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

public class SearchManager2 implements SearchManager {
    private static final String TAG = SearchManager2.class.getSimpleName();
    /**
     * Claimed by the first constructor call that finds it null; release() clears it so that a
     * later construction claims it again.
     */
    private static SearchManager2 instance = null;
    /**
     * Counts the constructed instances. release() resets it to 0.
     */
    private static volatile int instanceCount = 0;

    /**
     * Application context.
     */
    private Context context = null;
    /**
     * refreshAll cancels this request when one is set.
     */
    SuggestionRequest currentRequest = null;

    /**
     * Holds the hot-word news filled by NewsListCallback2. getCachedNews returns this same list,
     * so anyone holding it sees it cleared and refilled on each response.
     */
    ArrayList<News> newsList = new ArrayList<News>();

    /**
     * Only reported by getResultCount; the paging code uses a fixed window of 20.
     */
    private int pageSize = 5;
    NewsDatabaseHelper topicStorage = null;
    /**
     * Raw JSON of the latest first-page response for each keyword, stored under buildSearchKey;
     * SearchResponseCallback writes it and LocalTopicLoader reads it.
     */
    StringStore responseCache = null;
    protected Preferences preferences = null;
    /**
     * Article cache keyed by a source string (a topic id or the fromSearch argument) and a news
     * id; it also supplies the per-keyword tokens sent with recommendation requests.
     */
    ListCache newsCache = null;

    /**
     * Topics by keyword.
     */
    private ConcurrentHashMap<String, SearchTopic> topicsByKeyword = new ConcurrentHashMap<String, SearchTopic>();
    /**
     * loadTopic and loadTopicsFromStorage give every topic an entry in all three maps, and
     * callbacks later replace the values. ConcurrentHashMap rejects null keys and values, so a get
     * or put with a null topic, or a put with a null sentiment or push beans, throws
     * NullPointerException.
     */
    ConcurrentHashMap<SearchTopic, ArrayList<News>> newsByTopic = new ConcurrentHashMap<SearchTopic, ArrayList<News>>();
    ConcurrentHashMap<SearchTopic, Sentiment> sentimentByTopic = new ConcurrentHashMap<SearchTopic, Sentiment>();
    ConcurrentHashMap<SearchTopic, PushBeans> pushBeansByTopic = new ConcurrentHashMap<SearchTopic, PushBeans>();

    /**
     * Creates the manager; the first created instance is kept as the shared one.
     * 
     * @param context
     */
    SearchManager2(Context context) {
        this.context = context;
        synchronized (this) {
            if (instance == null) {
                instance = this;
            }
        }
        // Every instance wires its own services and loads the stored topics.
        if (instanceCount == 0 || topicStorage == null) {
            this.initServices();
        }
        instanceCount++;
    }

    /**
     * Initialize inject dependency services.
     */
    private void initServices() {
        topicStorage = NewsDatabaseHelper.getInstance(context);
        responseCache = StoreProvider.getStringStore();
        preferences = StoreProvider.getPreferences();
        newsCache = ListCacheProvider.getInstance();
        // Runs last because it reads topicStorage, which is assigned on the first line.
        this.loadTopicsFromStorage();
    }

    /**
     * Release it's resources.
     */
    @Override
    public void release() {
        // Only the static slot, the counter and the maps are cleared; the services stay wired.
        // Later calls therefore recreate topics through loadTopic, which saves each new topic to
        // storage again.
        instance = null;
        instanceCount = 0;
        topicsByKeyword.clear();
        newsByTopic.clear();
        sentimentByTopic.clear();
        pushBeansByTopic.clear();
    }

    /**
     * Get current cached news list.
     * 
     */
    @Override
    public ArrayList<News> getCachedNews() {
        // The live list is returned, not a copy.
        return newsList;
    }

    @Override
    public boolean requestNewsList(NewsListCallback callback) {
        // Always returns true; the outcome arrives later through NewsListCallback2 or
        // ErrorCallback.
        final StringResponseListener responseListener = createNewsCallback(callback);
        RequestErrorListener errorListener = createNewsErrorCallback(callback);
        HotWordNewsRequest request = new HotWordNewsRequest(0, responseListener, errorListener);
        // Both listeners receive the request before it is queued.
        responseListener.setRequest(request);
        errorListener.setRequest(request);
        RequestQueueHolder.getRequestQueue().add(request);
        return true;
    }

    private StringResponseListener createNewsCallback(final NewsListCallback callback) {
        return new NewsListCallback2(this, callback);
    }

    private RequestErrorListener createNewsErrorCallback(final NewsListCallback callback) {
        return new ErrorCallback(this, callback);
    }

    @Override
    public boolean requestSuggestions(SuggestionCallback callback, String input) {
        // Empty input sends nothing and returns false, and the callback is never invoked.
        if (Utils.isEmpty(input)) {
            return false;
        } else {
            final StringResponseListener responseListener = createSearchCallback(callback, input);
            RequestErrorListener errorListener = createSearchErrorCallback(callback, input);
            SuggestionRequest request = new SuggestionRequest(input, responseListener, errorListener);
            responseListener.setRequest(request);
            errorListener.setRequest(request);
            RequestQueueHolder.getRequestQueue().add(request);
            return true;
        }
    }

    @Override
    public boolean requestHates(HateCallback callback, String input, String nidList) {
        if (Utils.isEmpty(input)) {
            return false;
        } else {
            final StringResponseListener responseListener = createSearchWithExtraCallback(callback, input);
            RequestErrorListener errorListener = createSearchWithExtraErrorCallback(callback, input);
            SuggestionRequest3 request = new SuggestionRequest3(input, nidList, responseListener, errorListener);
            responseListener.setRequest(request);
            errorListener.setRequest(request);
            RequestQueueHolder.getRequestQueue().add(request);
            return true;
        }
    }

    @Override
    public boolean requestMediaList(MediaListCallback callback, String input) {
        if (Utils.isEmpty(input)) {
            return false;
        } else {
            // The media list pairs SearchResponseListener with StringErrorCallback.
            final StringResponseListener responseListener = createTopicNewsCallback(callback, input);
            RequestErrorListener errorListener = createTopicNewsErrorCallback(callback, input);
            NewsSugRequest request = new NewsSugRequest(input, responseListener, errorListener);
            responseListener.setRequest(request);
            errorListener.setRequest(request);
            RequestQueueHolder.getRequestQueue().add(request);
            return true;
        }
    }

    @Override
    public boolean requestMedia(MediaCallback callback, String input) {
        if (Utils.isEmpty(input)) {
            return false;
        } else {
            final StringResponseListener responseListener = createTopicFeedCallback(callback, input);
            RequestErrorListener errorListener = createTopicFeedErrorCallback(callback, input);
            MediaSugRequest request = new MediaSugRequest(input, responseListener, errorListener);
            responseListener.setRequest(request);
            errorListener.setRequest(request);
            RequestQueueHolder.getRequestQueue().add(request);
            return true;
        }
    }

    /**
     * The listener pairs for each request are: requestSuggestions uses HateResponseListener with
     * SearchErrorCallback, requestHates uses MediaResponseListener with HateRequestErrorListener,
     * and requestMedia uses SuggestionResponseListener with MediaRequestErrorListener.
     */
    private StringResponseListener createSearchCallback(final SuggestionCallback callback, final String keyword) {
        return new HateResponseListener(this, callback, keyword);
    }

    private RequestErrorListener createSearchErrorCallback(final SuggestionCallback callback, final String keyword) {
        return new SearchErrorCallback(this, callback, keyword);
    }

    private RequestErrorListener createSearchWithExtraErrorCallback(final HateCallback callback, final String keyword) {
        return new HateRequestErrorListener(this, callback, keyword);
    }

    private StringResponseListener createSearchWithExtraCallback(final HateCallback callback, final String keyword) {
        return new MediaResponseListener(this, callback, keyword);
    }

    private StringResponseListener createTopicFeedCallback(final MediaCallback callback, final String keyword) {
        return new SuggestionResponseListener(this, callback, keyword);
    }

    private RequestErrorListener createTopicFeedErrorCallback(final MediaCallback callback, final String keyword) {
        return new MediaRequestErrorListener(this, callback, keyword);
    }

    private StringResponseListener createTopicNewsCallback(final MediaListCallback callback, final String keyword) {
        return new SearchResponseListener(this, callback, keyword);
    }

    private RequestErrorListener createTopicNewsErrorCallback(final MediaListCallback callback, final String keyword) {
        return new StringErrorCallback(this, callback, keyword);
    }

    @Override
    public void requestSearch(SearchResultCallback callback, String keyword) {
        // A null topic, which comes from an empty keyword, ends the method without any callback.
        SearchTopic sTopic = findTopic(keyword);
        // First try the in-memory cache, then the locally stored response.
        if (sTopic != null) {
            Sentiment sentiment = new Sentiment();
            PushBeans breaking = new PushBeans();
            ArrayList<News> list = fetchCachedNews(keyword, 0, sentiment, breaking);
            // Example: a cached list of 30 entries with 2 untitled among the first 20 delivers 18
            // items and sets loadedCount to 20.
            if ((list != null) && (list.size() > 0) && (callback != null)) {
                // loadedCount becomes the number of entries scanned, untitled ones included.
                sTopic.loadedCount = Math.min(20, newsByTopic.get(sTopic).size());
                callback.onResult(keyword, list, sentiment, breaking, sTopic.visible);
            } else {
                // This path is also taken when the callback is null; the loader checks for a null
                // listener itself.
                new Thread(new LocalTopicLoader(this, keyword, sTopic, callback)).start();
            }
        }
    }

    @Override
    public boolean requestSearchResultsPaged(SearchResultCallback callback, String keyword, boolean loadAll,
            boolean answerIn) {
        // loadAll is not passed on; the request always uses 20 and loadAll false.
        int tsPageSize = 20;
        return requestSearchResults(callback, keyword, tsPageSize, false, answerIn);
    }

    @Deprecated
    @Override
    public boolean requestSearchResultsEx(SearchResultCallback callback, String keyword, int totalSize,
            boolean loadAll, boolean saveDb, boolean showTips) {
        if (Utils.isEmpty(keyword)) {
            return false;
        } else {
            // The Ex variant is the refresh path: isRefresh is true, saveDb becomes cacheResult,
            // and showTips becomes the flag passed to onResultWithFlag.
            final StringResponseListener responseListener = createPagedCallback(callback, keyword, saveDb, showTips,
                    true);
            RequestErrorListener errorListener = createLoadErrorCallback(callback, keyword, saveDb);
            SearchRequest request = new SearchRequest(keyword, 0, totalSize, saveDb, responseListener, errorListener);
            RequestQueueHolder.getRequestQueue().add(request);
            responseListener.setRequest(request);
            errorListener.setRequest(request);
            return true;
        }

    }

    @Override
    public boolean requestSearchResults(SearchResultCallback callback, String keyword, int totalSize, boolean loadAll,
            boolean answerIn) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        } else {
            // Tokens cached for this keyword are sent with the request.
            ArrayList<NewsToken> curNewsTokens = newsCache.getTokens(keyword);
            // This is the non-refresh callback: loadAll becomes cacheResult, answerIn becomes the
            // forced flag, and the response resets totalCount to its size.
            final StringResponseListener responseListener = createPagedCallback(callback, keyword, loadAll, answerIn,
                    false);
            RequestErrorListener errorListener = createLoadErrorCallback(callback, keyword, loadAll);
            RecommendListRequest2 request = new RecommendListRequest2("0", 200, totalSize, keyword, "search",
                    curNewsTokens, responseListener, errorListener, loadAll);
            RequestQueueHolder.getRequestQueue().add(request);
            responseListener.setRequest(request);
            errorListener.setRequest(request);
            return true;
        }
    }

    private StringResponseListener createPagedCallback(final SearchResultCallback callback, final String keyword,
            final boolean saveDb, final boolean showTips, final boolean isRefresh) {
        return new SearchResponseCallback(this, callback, keyword, isRefresh, saveDb, showTips);
    }

    @Override
    public void onTopicLoaded(SearchTopic topic, ArrayList<BannerItem> banners, ArrayList<News> list,
            Sentiment sentiment, PushBeans breaking) {
        // Does nothing unless topic, banners and list are all non-null.
        if (topic != null && banners != null && list != null) {
            // The caller's list is cleared and refilled, and the caller's sentiment and push beans
            // are overwritten through copyFrom, so the results come back through the arguments.
            list.clear();
            ArrayList<News> news = newsByTopic.get(topic);
            Sentiment localSentiment = sentimentByTopic.get(topic);
            PushBeans local = pushBeansByTopic.get(topic);
            if (sentiment != null) {
                sentiment.copyFrom(localSentiment);
            }
            if (breaking != null) {
                breaking.copyFrom(local);
            }
            // insert news
            if (news != null) {
                for (int i = 0; i < news.size(); i++) {
                    News curItem = news.get(i);
                    // Null entries, untitled entries and entries of type 26 are left out.
                    if ((curItem != null) && curItem.hasTitle() && curItem.type != 26) {
                        list.add(curItem);
                    }
                }
            }
        }
    }

    private RequestErrorListener createLoadErrorCallback(final SearchResultCallback callback, final String keyword,
            final boolean saveDb) {
        return new ListErrorCallback(this, callback, keyword);
    }

    /**
     * The sentiment and breaking out-parameters receive the topic's stored values first, even when
     * no news is cached.
     */
    private ArrayList<News> fetchCachedNews(String keyword, int offset, Sentiment sentiment, PushBeans breaking) {
        SearchTopic sTopic = findTopic(keyword);
        ArrayList<News> result = new ArrayList<News>();
        ArrayList<News> newsCache = newsByTopic.get(sTopic);
        Sentiment localSentiment = sentimentByTopic.get(sTopic);
        PushBeans localBreaking = pushBeansByTopic.get(sTopic);
        sentiment.copyFrom(localSentiment);
        breaking.copyFrom(localBreaking);
        if ((newsCache == null) || (newsCache.size() <= 0)) {
            return result;
        }

        // The window starts at offset and holds at most 20 entries: a size of 45 with offset 40
        // scans entries 40 to 44, while an offset at or past the end gives a count of 0 or less,
        // so nothing is scanned. Untitled entries are skipped, so the result can be shorter than
        // the window.
        int count = Math.min(20, newsCache.size() - offset);
        for (int i = 0; i < count; i++, offset++) {
            News item = newsCache.get(offset);
            if (item.hasTitle()) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public boolean requestMore(SearchResultCallback callback, String keyword) {
        if (Utils.isEmpty(keyword)) {
            return false;
        } else {
            // First try newsCache.
            SearchTopic sTopic = findTopic(keyword);
            Sentiment currentSentiment = new Sentiment();
            PushBeans currentBreaking = new PushBeans();
            // The next window is served from the topic's cache when it holds titled entries;
            // otherwise the server is asked for 20 more starting at loadedCount.
            ArrayList<News> newNews = fetchCachedNews(keyword, sTopic.loadedCount, currentSentiment, currentBreaking);
            if (newNews.size() > 0) {
                // loadedCount grows by the number of entries scanned, untitled ones included.
                sTopic.loadedCount += Math.min(20, newsByTopic.get(sTopic).size() - sTopic.loadedCount);
                // Example: 45 cached entries with loadedCount 40 return the titled entries among
                // 40 to 44 and move loadedCount to 45; the next call finds an empty window and
                // goes to the network with offset 45.
                if (callback != null) {
                    Utils.applyNewsStatesList(newNews);
                    callback.onLoadResult(keyword, newNews, currentSentiment, currentBreaking, sTopic.visible);
                }
                return true;
            } else {
                // Call LoadMore API.
                final StringResponseListener responseListener = createLoadMoreCallback(callback, keyword, true);
                RequestErrorListener errorListener = createLoadMoreErrorCallback(callback, keyword);
                SearchRequest request = new SearchRequest(keyword, sTopic.loadedCount, 20, false,
                        responseListener, errorListener);
                responseListener.setRequest(request);
                errorListener.setRequest(request);
                RequestQueueHolder.getRequestQueue().add(request);
                return true;
            }
        }
    }

    @Override
    public boolean requestLatest(SearchResultCallback callback, String keyword) {
        if (Utils.isEmpty(keyword)) {
            return false;
        } else {
            // First try newsCache.
            SearchTopic sTopic = findTopic(keyword);
            Sentiment currentSentiment = new Sentiment();
            PushBeans currentBreaking = new PushBeans();
            ArrayList<News> newNews = fetchCachedNews(keyword, sTopic.loadedCount, currentSentiment, currentBreaking);
            // Only a full window of 20 titled entries is served straight from the cache; the size
            // > 0 test is already implied by == 20.
            if (newNews.size() > 0 && newNews.size() == 20) {
                sTopic.loadedCount += newNews.size();
                if (callback != null) {
                    Utils.applyNewsStatesList(newNews);
                    callback.onLoadResult(keyword, newNews, currentSentiment, currentBreaking,
                            (sTopic.loadedCount < sTopic.totalCount));
                }
            } else {
                // first do localized fullfill of nidList
                ArrayList<String> nidList = new ArrayList<String>();
                ArrayList<News> tmpNewsCache = newsByTopic.get(sTopic);
                Sentiment tmpLocalSentiment = sentimentByTopic.get(sTopic);
                PushBeans tmpLocalBreaking = pushBeansByTopic.get(sTopic);
                if (tmpNewsCache != null && tmpNewsCache.size() > 0) {
                    newNews.clear();
                    // totalLoad is a local cursor, so loadedCount stays unchanged while the window
                    // is split into titled items and the ids of untitled ones.
                    int totalLoad = sTopic.loadedCount;
                    int sz = Math.min(20, tmpNewsCache.size() - sTopic.loadedCount);
                    for (int i = 0; i < sz; i++, totalLoad++) {
                        News item = tmpNewsCache.get(totalLoad);
                        if (item.hasTitle()) {
                            newNews.add(item);
                        } else {
                            nidList.add(item.newsId);
                        }
                    }
                    // Call LoadMore API.
                    if (nidList.size() > 0) {
                        // Any untitled entry sends all of the window's missing ids in one
                        // RecommendInfoRequest. LoadMoreCallback, in replace mode, then advances
                        // loadedCount by the response size, and the titled items gathered here are
                        // not delivered.
                        final StringResponseListener responseListener = createLoadMoreCallback(callback, keyword, false);
                        RequestErrorListener errorListener = createLoadMoreErrorCallback(callback, keyword);
                        RecommendInfoRequest request = new RecommendInfoRequest(nidList, newsCache.getTokens(keyword),
                                responseListener, errorListener, false);
                        RequestQueueHolder.getRequestQueue().add(request);
                        responseListener.setRequest(request);
                        errorListener.setRequest(request);
                        return true;
                    } else {
                        // Every scanned entry was titled in this branch, so adding newNews.size()
                        // moves loadedCount past the whole window.
                        if (newNews.size() > 0) {
                            sTopic.loadedCount += newNews.size();
                            // The has-more test here uses <, like the cache-hit branch above.
                            if (callback != null) {
                                callback.onLoadResult(keyword, newNews, tmpLocalSentiment, tmpLocalBreaking,
                                        (sTopic.loadedCount < sTopic.totalCount));
                            }
                            return true;
                        } else {
                            // An empty window, for example when loadedCount already sits at the
                            // end of the list, returns false with no callback.
                            return false;
                        }
                    }
                } else {
                    // A topic with no cached list is reported as a CancelException.
                    if (callback != null) {
                        callback.onLoadError(keyword, new CancelException());
                    }
                    return true;
                }
            }
            return true;
        }
    }

    private StringResponseListener createLoadMoreCallback(final SearchResultCallback callback, final String keyword,
            final boolean append) {
        return new LoadMoreCallback(this, callback, keyword, append);
    }

    private RequestErrorListener createLoadMoreErrorCallback(final SearchResultCallback callback, final String keyword) {
        return new LoadMoreErrorCallback(this, callback, keyword);
    }

    @Override
    public boolean loadNewsItem(NewsItemCallback callback, News news, String fromSearch) {
        // A null item, or one without a url, is rejected with false.
        if (news == null || Utils.isEmpty(news.url)) {
            return false;
        }

        News item = newsCache.getNews(fromSearch, news.newsId);
        // A cached copy that already has parts is answered synchronously, on the caller's thread,
        // with a one-element list that holds the cached copy rather than the argument.
        if (item != null && item.hasParts()) {
            ArrayList<News> parts = new ArrayList<News>();
            parts.add(item);
            callback.onNewsLoaded(news, parts);
        } else {
            final StringResponseListener responseListener = createNewsDetailCallback(callback, news, fromSearch);
            RequestErrorListener errorListener = createNewsDetailErrorCallback(callback, news, fromSearch);

            // Otherwise the full text is fetched, and NewsFetchCallback receives fromSearch as its
            // key.
            InstantFulltextRequest request = new InstantFulltextRequest(news, responseListener, errorListener);
            responseListener.setRequest(request);
            errorListener.setRequest(request);
            RequestQueueHolder.getRequestQueue().add(request);
        }
        return true;
    }

    private StringResponseListener createNewsDetailCallback(final NewsItemCallback callback, final News news,
            final String key) {
        return new NewsFetchCallback(this, callback, news, key);
    }

    private RequestErrorListener createNewsDetailErrorCallback(final NewsItemCallback callback, final News news,
            final String key) {
        return new NewsErrorCallback(this, callback, news);
    }

    @Override
    public int getResultCount() {
        // Returns the fixed pageSize of 5, not the 20-entry window used for paging.
        return pageSize;
    }

    /**
     * Save news to history news storage.
     * 
     * @param news
     */
    @Override
    public void saveNews(News news) {
        topicStorage.saveNewsHistory(news);
    }

    /**
     * Find topic by keyword.
     * 
     * @param keyword
     *            Topic's keyword.
     * @return Topic.
     */
    @Override
    public SearchTopic findTopic(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        } else {
            // loadTopic repeats the lookup and creates a topic only when none is mapped, so both
            // branches return the mapped topic for a known key.
            return (topicsByKeyword.contains(keyword)) ? topicsByKeyword.get(keyword) : this.loadTopic(keyword);
        }
    }

    /**
     * Load search topic by keyword and create it if not created.
     * 
     * @param keyword
     *            Topic keyword.
     * @return New topic with keyword.
     */
    @Override
    public SearchTopic loadTopic(String keyword) {
        if (Utils.isEmpty(keyword)) {
            return null;
        }

        // The lookup uses the keyword, while a new topic is registered under its id.
        SearchTopic sTopic = topicsByKeyword.get(keyword);
        if (sTopic == null) {
            // create a new search topic entry and add it to current list of
            // search topic cache.
            sTopic = new SearchTopic(keyword);
            // New topics start with timestamp "0", an empty lastUpdate and a totalCount of 200.
            // Each is saved to storage before it is registered with an empty news list, sentiment
            // and push beans.
            sTopic.timestamp = "0";
            sTopic.lastUpdate = "";
            sTopic.totalCount = 200;

            topicStorage.saveSearchTopic(sTopic);
            topicsByKeyword.put(sTopic.id, sTopic);
            newsByTopic.put(sTopic, new ArrayList<News>());
            sentimentByTopic.put(sTopic, new Sentiment());
            pushBeansByTopic.put(sTopic, new PushBeans());
        }

        return sTopic;
    }

    private void loadTopicsFromStorage() {
        ArrayList<SearchTopic> topics = new ArrayList<SearchTopic>();
        try {
            // On a JSONException the error is only logged, and the manager keeps whatever topics
            // were registered before the exception.
            topics = topicStorage.loadSearchTopics();
            int size = topics.size();

            for (int i = 0; i < size; i++) {
                SearchTopic curItem = topics.get(i);
                topicsByKeyword.put(curItem.id, curItem);
                // totalCount becomes the number of stored news ids. News lists start empty and are
                // filled later by LocalTopicLoader from the saved response or by a new search.
                curItem.totalCount = curItem.nidList.size();
                newsByTopic.put(curItem, new ArrayList<News>());
                sentimentByTopic.put(curItem, new Sentiment());
                pushBeansByTopic.put(curItem, new PushBeans());
            }
        } catch (JSONException e) {
            AppLog.logDetail(TAG, "init jsonexception e = " + e.toString());
        }
    }

    /**
     * Refresh all service data
     */
    @Override
    public void refreshAll() {
        if (currentRequest != null) {
            // Only the pending request is cancelled; no cached data is cleared.
            currentRequest.cancel();
        }
    }

    String buildSearchKey(String s) {
        // Example: the keyword abc gives search_abc, the key shared by SearchResponseCallback and
        // LocalTopicLoader.
        return "search_" + s;
    }

    void mergeCachedNews(SearchTopic topic, News news) {
        String mediaId = topic.id;
        // Parts of the article cached under the topic id are appended to the given item; an item
        // whose cached copy has no parts is left alone.
        News cached = newsCache.getNews(mediaId, news.newsId);
        if (cached != null && cached.hasParts()) {
            news.parts.addAll(cached.parts);
        }
    }

}
