package com.baidu.news.infotopic;

import android.text.TextUtils;

import com.baidu.news.NewsApplication;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.topic2.TopicCache;
import com.baidu.news.topic2.TopicCacheProvider;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.model.Topic;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.ChosenListRequest;
import com.baidu.news.ad.api.NewsJsonParser;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Service to load chosen news
 */
public class ChosenNewsServiceImpl implements ChosenNewsService {
    /**
     * Per-topic in-memory news lists. This map is written from the worker threads started by
     * loadChosenNews and loadNewsAfter.
     */
    ConcurrentHashMap<Topic, ArrayList<News>> topicNewsCache = new ConcurrentHashMap<Topic, ArrayList<News>>();

    protected Preferences prefs = null;

    ListCache localNewsCache = null;

    NewsDatabaseHelper dataSource = null;

    TopicCache categoryStore = null;

    public ChosenNewsServiceImpl() {
        prefs = StoreProvider.getPreferences();
        localNewsCache = ListCacheProvider.getInstance();
        dataSource = NewsDatabaseHelper.getInstance(NewsApplication.getInstance());
        categoryStore = TopicCacheProvider.getInstance(NewsApplication.getInstance());
        // Clears stored favorites each time the service is constructed. Through ChosenNewsFactory
        // that happens once per process.
        dataSource.clearFavorites();
    }

    @Override
    public void release() {
    }

    /**
     * Load latest chosen news
     */
    public void loadChosenNews(Topic topic, InfoTopicCallback callback) {
        // Each call starts a new thread, and the callback is invoked on that thread.
        Thread thread = new Thread(new LoadTopicRunnable(this, topic, callback));
        thread.start();
    }

    /**
     * Load news after specified news
     */
    public void loadNewsAfter(Topic topic, News anchor, InfoTopicCallback callback, int count) {
        Thread thread = new Thread(new LoadNewsRunnable(this, anchor, count,
                topic, callback));
        thread.start();
    }

    /**
     * Load news with the default count, keyed by the given key or else the first news id.
     *
     * @param fromChannel the channel where this request comes from
     * @param topic the topic object to load
     * @param callback the callback to handle result
     * @param isRefresh refresh or load more
     */
    @Override
    public boolean loadChosenNewsWithExtra(String fromChannel, InfoTopic topic,
        InfoTopicCallback callback,
        String key, boolean isRefresh, String extraParam) {
        boolean result = false;
        if (null != topic) {
            // The request key is the given key, or getFirstNewsId when none is given. The count is
            // fixed at 20 and isFirst is false.
            String actualKey = TextUtils.isEmpty(key) ? getFirstNewsId(topic) : key;
            loadChosenNewsFull(fromChannel, topic, callback, actualKey,
                    20,
                    false, isRefresh, extraParam);
            result = true;
        }
        return result;
    }

    @Override
    public boolean loadChosenNewsDefault(String fromChannel, InfoTopic topic,
            InfoTopicCallback callback, String key, boolean isRefresh) {
        // Same as loadChosenNewsWithExtra with no extra parameter.
        return loadChosenNewsWithExtra(fromChannel, topic, callback, key, isRefresh, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean loadChosenNews(String fromChannel, InfoTopic topic, InfoTopicCallback callback,
            String key, int count, boolean refreshFromLocal, boolean isRefresh) {
        return loadChosenNewsFull(fromChannel, topic, callback, key, count,
            refreshFromLocal, isRefresh, null);
    }

    /**
     * Get Last Refresh Time
     *
     * @return last refresh time
     */
    public String getLastRefreshTime() {
        // "0" when no refresh has been saved yet.
        return prefs.getString("last_chosen_refresh_time", "0");
    }

    /**
     * Update Refresh Time to current time
     */
    public void saveRefreshTime() {
        prefs.putString("last_chosen_refresh_time",
                Long.toString(System.currentTimeMillis()));
        prefs.commit();
    }

    /**
     * Load news from network
     *
     * @param fromChannel the channel where this request comes from
     * @param topic the topic to load
     * @param callback the callback to handle result
     * @param key the offset key
     * @param count the number of news
     * @param isFirst if true, the whole received list is handed on and saved
     * @param isRefresh is refresh mode or not
     * @param extraParam extra parameter of the request
     */
    public boolean loadChosenNewsFull(String fromChannel, InfoTopic topic,
            InfoTopicCallback callback, String key, int count,
            boolean isFirst, boolean isRefresh, String extraParam) {
        // Returns false only for a null topic. True means the request was queued, not that it
        // succeeded; results arrive through the two listeners.
        boolean result = false;
        if (null != topic) {
            // isFirst becomes the handler's refresh flag and isRefresh becomes its loadMore flag.
            StringResponseListener callbackRefresh = createRefreshCallback(topic,
                callback, count, isFirst, isRefresh);
            RequestErrorListener callbackError = createLoadCallback(topic, callback);
            // Up to count tokens with no type filter are sent with the request.
            ArrayList<NewsToken> tokens = dataSource.loadMediaItems(count, null);
            ChosenListRequest request = null;
            request = new ChosenListRequest(fromChannel, extraParam,
                    key, getLastRefreshTime(), count, tokens, callbackRefresh, callbackError,
                    isFirst);
            RequestQueueHolder.getRequestQueue().add(request);
            // Both listeners are given the request after it has been queued.
            callbackRefresh.setRequest(request);
            callbackError.setRequest(request);
            result = true;
        }
        return result;
    }

    /**
     * Create refresh callback.
     * @param topic Topic info
     * @param callback callback
     * @param count count of the news
     * @param refreshFromLocal refresh mode from local
     * @param refreshFromServer refresh mode from server
     * @return callback instance
     */
    private StringResponseListener createRefreshCallback(InfoTopic topic,
            InfoTopicCallback callback, int count, boolean refreshFromLocal,
            boolean refreshFromServer) {
        return new RefreshResponseHandler(this,
            topic, callback, count, refreshFromLocal, refreshFromServer);
    }

    /**
     * Create load callback.
     * @param topic Topic info
     * @param callback callback
     * @return callback instance
     */
    private RequestErrorListener createLoadCallback(InfoTopic topic,
            InfoTopicCallback callback) {
        return new LocalErrorHandler(this, callback, topic);
    }

    /**
     * Create request error listener callback to load local.
     * @param topic Topic info
     * @param callback callback
     * @return callback instance
     */
    private RequestErrorListener createLocalCallback(InfoTopic topic,
            InfoTopicCallback callback) {
        return new TopicErrorListener(this, callback, topic);
    }

    /**
     * Create load remote http response callback to load local.
     * @param topic Topic info
     * @param callback callback to this function
     * @return instance of this to return
     */
    private StringResponseListener createRemoteCallback(InfoTopic topic,
            InfoTopicCallback callback) {
        return new TopicRefreshListener(this, topic, callback);
    }

    /**
     * If local is empty.
     * @param topic Topic info
     * @param callback callback
     * @param type type of topic id
     * @param isRefresh type of load mode
     * @return true if the topic is not null
     */
    @Override
    public boolean loadChosenFromLocal(InfoTopic topic, InfoTopicCallback callback,
            String type, boolean isRefresh) {
        // The network request is sent only when isRefresh is set. A non-null topic always returns
        // true, so the caller still loads from local storage.
        boolean result = false;
        if (null != topic) {
            if (isRefresh) {
                StringResponseListener callbackRefresh = createRemoteCallback(topic, callback);
                RequestErrorListener callbackError = createLocalCallback(topic, callback);

                // type is used both to select tokens and as the request's first argument.
                ArrayList<NewsToken> tokens = dataSource.loadMediaItems(20,
                        type);
                final ChosenListRequest request = new ChosenListRequest(type,
                        20, tokens, callbackRefresh, callbackError, false,
                        false);
                RequestQueueHolder.getRequestQueue().add(request);
                callbackRefresh.setRequest(request);
                callbackError.setRequest(request);
            }
            // need to load from local at any time
            result = true;
        }
        return result;
    }

    /**
     * merge news which should be loaded from cache
     * @param topic topic
     * @param news news which load from net
     * @return needFilter
     */
    ArrayList<News> mergeNewsFromLocal(InfoTopic topic, List<News> news) {
        // make sure that the topic is not null
        String topicId = topic.id;

        ArrayList<News> needFilter = new ArrayList<News>(news.size());
        for (News item : news) {
            if (item.hasParts()) {
                needFilter.add(item);
            }
            else {
                News cached = localNewsCache.getNews(topicId, item.newsId);
                if (cached != null) {
                    item.parts.addAll(cached.parts);
                }
            }
        }

        return needFilter;
    }

    /**
     * Get top news from local cache
     * @param topic the topic object to be loaded with news
     * @param banners the banners, output
     * @param news the news list, output
     */
    public void getTopNews(Topic topic, ArrayList<BannerItem> banners, ArrayList<News> news) {
        // Null arguments return early and leave the output lists untouched.
        if ((null == topic) || (null == banners) || (null == news)) {
            return;
        }

        banners.clear();
        news.clear();

        ArrayList<BannerItem> cachedBanners = categoryStore.getCachedTopics(topic.getTitle());
        if (cachedBanners != null) {
            banners.addAll(cachedBanners);
        }

        ArrayList<News> newsCache = topicNewsCache.get(topic);
        if (null != newsCache) {
            int count = newsCache.size();
            for (int i = 0; i < count; i++) {
                News cache = newsCache.get(i);
                // Null and untitled entries are skipped; loadedCount counts the positions read.
                if ((null != cache) && (cache.hasTitle())) {
                    news.add(cache);
                }
            }

            topic.loadedCount = count;
        }
    }

    /**
     * Get recent news from local cache
     * @param topic the topic object to be loaded with news
     * @param banners the banners, output
     * @param news the news list, output
     */
    public void getRecentNews(Topic topic, ArrayList<BannerItem> banners, ArrayList<News> news) {
        if ((null == topic) || (null == banners) || (null == news)) {
            return;
        }

        banners.clear();
        news.clear();

        ArrayList<BannerItem> cachedBanners = categoryStore.getCachedTopics(topic.getTitle());
        if (cachedBanners != null) {
            banners.addAll(cachedBanners);
        }

        ArrayList<News> newsCache = topicNewsCache.get(topic);
        if (null != newsCache) {
            int count = newsCache.size();
            // Only the first 20 cached entries are scanned. With 35 cached and 3 untitled among
            // the first 20, 17 are returned.
            int max = Math.min(20, count);
            for (int i = 0; i < max; i++) {
                News cache = newsCache.get(i);
                if ((null != cache) && (cache.hasTitle())) {
                    news.add(cache);
                }
            }

            topic.loadedCount = max;
        }
    }

    /**
     * check data valid
     * @param topic topic
     * @return data valid
     */
    public boolean isTopicCached(Topic topic) {
        // The flag keyed by topic.getKey() is set to true after a successful refresh response.
        return (null != topic) ? prefs.getBoolean(topic.getKey(), false) : false;
    }

    /**
     * Get the id of current first news
     *
     * @return the id of the news
     */
    public String getFirstNewsId(Topic topic) {
        // Prefers the stored favorite key, then the pullTime of the first cached news, then "0".
        String id = dataSource.loadFavoriteKey();
        if (TextUtils.isEmpty(id) && topicNewsCache != null && topicNewsCache.size() > 0) {
            ArrayList<News> cacheList = topicNewsCache.get(topic);
            if (cacheList != null && cacheList.size() > 0) {
                id = cacheList.get(0).pullTime;
            }
        }
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    /**
     * Get the id of current last news
     *
     * @return the id of the news
     */
    public String getLastNewsId(Topic topic) {
        String id = "0";
        if (topicNewsCache != null && topicNewsCache.size() > 0) {
            ArrayList<News> cacheList = topicNewsCache.get(topic);
            if (cacheList != null && cacheList.size() > 0) {
                // Returns the pullTime of the last cached news, not its newsId. Without a cache it
                // returns "0".
                id = cacheList.get(cacheList.size() - 1).pullTime;
            }
        }
        return id;
    }

    public void saveChosenTopNews(String jsonString) {
        // Overwrites the previous top news. getNewsList reads this value back.
        prefs.putString("chosen_top_news", jsonString);
        prefs.commit();
    }

    @Override
    public ArrayList<News> getNewsList() {
        // Returns an empty list when nothing is stored or parsing fails. Parse time is logged
        // either way.
        long start = System.currentTimeMillis();
        String jsonString = prefs.getString("chosen_top_news", null);
        ArrayList<News> news = new ArrayList<News>();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                news = NewsJsonParser.parseTopNewsString(jsonString);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppLog.logDetail("news_dot_time", "Parse top news:"
                + (System.currentTimeMillis() - start));
        return news;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isLoadFromLocal2(boolean isRefresh, String type) {
        // When refreshing, local data is used only if there is no network. When loading more, it
        // is used when isFavorite(type) holds.
        boolean isLoadLocal = false;
        if (isRefresh) {
            if (!Utils.isNetworkAvailable()) {
                isLoadLocal = true;
            }
        }
        else {
            if (dataSource.isFavorite(type)) {
                isLoadLocal = true;
            }
        }
        AppLog.logMessage("isLoadFromLocal()_isLoadLocal:" + isLoadLocal);
        return isLoadLocal;
    }

    /**
     * {@inheritDoc}
     */
    public boolean canLoadNext2(boolean isRefresh, String type, boolean hasNext,
            boolean hasCache) {
        // Refresh always allows loading. Load-more with a cache is blocked only when there is no
        // next page and no network. Load-more without a cache is blocked unless isFavorite(type)
        // holds.
        boolean canLoadNext = true;
        if (!isRefresh) {
            if (hasCache) {
                if ((!hasNext) && (!Utils.isNetworkAvailable())) {
                    canLoadNext = false;
                }
            }
            else {
                if (!dataSource.isFavorite(type)) {
                    canLoadNext = false;
                }
            }
        }
        AppLog.logMessage("canLoadNext()_canLoadNext:" + canLoadNext);
        return canLoadNext;
    }

    @Override
    public boolean isLocationGuideShown() {
        // Defaults to true until setLocationGuideShown stores a value.
        return prefs.getBoolean("key_location_guide", true);
    }

    @Override
    public void setLocationGuideShown(boolean isShow) {
        prefs.putBoolean("key_location_guide", isShow);
        prefs.commit();
    }

}
