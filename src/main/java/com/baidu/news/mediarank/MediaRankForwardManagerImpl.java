/*
 * Keeps each topic's news list in memory and drives its loading. fetchTopicNews restores a topic
 * from its saved feed JSON on a worker thread, requestNews queues a request for a fresh feed, and
 * loadMoreNews hands out the stored list in windows of up to 20 positions, requesting untitled
 * items by ID when a window holds some. The callback classes write results back into topicNewsMap,
 * the topic's loadedCount and totalCount, the caches and the stores. loadedCount is the number of
 * stored positions already handed out, and paging needs a list in topicNewsMap for the topic.
 */
package com.baidu.news.mediarank;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.news.RequestQueueHolder;
import com.baidu.news.topic2.TopicCache;
import com.baidu.news.topic2.TopicCacheProvider;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.error.CancelException;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsToken;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.RankForwardedNewsRequest;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.ui.MediaRankForwardTopic;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 话题管理器实现方法
 */
class MediaRankForwardManagerImpl implements MediaRankForwardManager {
    private static final String TAG = MediaRankForwardManagerImpl.class.getSimpleName();
    /**
     * Saves each newly created topic; a successful refresh deletes the topic's row.
     */
    protected NewsDatabaseHelper topicStore = null;
    /**
     * Holds one boolean per topic key, set by a successful refresh and read by isCacheValid.
     */
    protected Preferences statsCollector = null;
    protected Context context = null;
    /**
     * Banner items per topic id, filled on refresh and read by the load methods and TopicLoadTask.
     */
    TopicCache topicCache = null;
    /**
     * Holds resolved news items and filter tokens per topic id; items with parts are saved here
     * after refresh and load-more replies.
     */
    ListCache newsRepository = null;
    /**
     * Holds the last refreshed feed JSON per topic key, which TopicLoadTask parses back.
     */
    StringStore statsReporter = null;
    // manager中的所有topic映射表
    private ConcurrentHashMap<String, MediaRankForwardTopic> topicsByName = new ConcurrentHashMap<String, MediaRankForwardTopic>();
    // topic中的news映射表
    ConcurrentHashMap<MediaRankForwardTopic, ArrayList<News>> topicNewsMap = new ConcurrentHashMap<MediaRankForwardTopic, ArrayList<News>>();
    // 所有news的映射表
    private ConcurrentHashMap<String, News> newsByUrl = new ConcurrentHashMap<String, News>();

    public MediaRankForwardManagerImpl(Context context) {
        this.context = context;
        this.topicCache = TopicCacheProvider.getInstance(context);
        this.topicStore = NewsDatabaseHelper.getInstance(context);
        this.statsCollector = StoreProvider.getPreferences();
        this.statsReporter = StoreProvider.getStringStore();
        this.newsRepository = ListCacheProvider.getInstance();
        this.initialize();
    }

    /**
     * Drops topics and lists only; caches, stores and the cached flags survive, and later
     * getOrCreateTopic calls build new topic objects.
     */
    public void release() {
        this.topicsByName.clear();
        this.topicNewsMap.clear();
    }

    void initialize() {
        this.setupListeners();
    }

    private void setupListeners() {
    }

    public void loadCachedNews(
            final MediaRankForwardTopic topic,
            ArrayList<BannerItem> bannerList,
            ArrayList<News> newsList) {
        // Any null argument leaves the caller's lists untouched.
        if (topic == null || bannerList == null || newsList == null) {
            return;
        }
        bannerList.clear();
        newsList.clear();
        ArrayList<BannerItem> banners = this.topicCache.getCachedTopics(topic.id);// 加载轮播图缓存
        if (banners != null) {
            bannerList.addAll(banners);
        }
        ArrayList<News> topicNewsList = topicNewsMap.get(topic);
        if (topicNewsList != null) {
            for (int i = 0; i < topicNewsList.size(); i++) {
                News newsItem = topicNewsList.get(i);
                // The whole list is scanned, skipping null, untitled and type 26 items, and
                // loadedCount is left as it was.
                if (newsItem != null && newsItem.hasTitle() && newsItem.type != 26) {
                    newsList.add(newsItem);
                }
            }
        }
    }

    /**
     * Unlike loadCachedNews, only the first 20 stored items are scanned. For example, 35 stored
     * items with 3 untitled in the first 20 give 17 items and loadedCount 20, the positions
     * scanned, as in TopicLoadTask.
     */
    public void loadInitialNews(MediaRankForwardTopic topic, ArrayList<BannerItem> bannerList, ArrayList<News> newsList) {
        int initializeNewsCount = 20;
        if (topic == null || bannerList == null || newsList == null) {
            return;
        }
        bannerList.clear();
        newsList.clear();
        ArrayList<BannerItem> banners = this.topicCache.getCachedTopics(topic.id);// 加载轮播图缓存
        if (banners != null) {
            bannerList.addAll(banners);
        }
        ArrayList<News> topicNewsList = topicNewsMap.get(topic);
        if (topicNewsList != null) {
            int initCount = Math.min(initializeNewsCount, topicNewsList.size());
            for (int i = 0; i < initCount; i++) {
                News newsItem = topicNewsList.get(i);
                if (newsItem != null && newsItem.hasTitle()) {
                    newsList.add(newsItem);
                }
            }
            
            // This is only set when a list exists; with no list, newsList stays empty and
            // loadedCount keeps its old value.
            topic.loadedCount = initCount;
        }
    }

    public void resetTopic(MediaRankForwardTopic topic) {
        if (topic != null) {
            // A new list is installed instead of clearing the old one, so lists already given to
            // listeners keep their items. Banners are dropped and paging restarts at 0, but the
            // cached flag and the saved JSON remain, so isCacheValid can still return true.
            this.topicNewsMap.put(topic, new ArrayList<News>());
            this.topicCache.removeTopics(topic.id);// topic是类别
            topic.loadedCount = 0;
        }
    }

    /**
     * 是否有当前的Topic数据的缓存
     * 
     * @param topic
     * @return
     */
    public boolean isCacheValid(final MediaRankForwardTopic topic) {
        // Reads the flag TopicRefreshCallback sets after a parsed type 0 response; a null topic
        // gives false.
        return topic != null ? this.statsCollector.getBoolean(topic.getKey(), false) : false;
    }

    @Override
    public void fetchTopicNews(MediaRankForwardTopic topic, TopicLoadListener listener) {
        if (topic != null && listener != null) {
            // Every call starts its own thread with no check for a load already running; null
            // arguments start nothing.
            new Thread(new TopicLoadTask(this, topic, listener)).start();
        }
    }

    /**
     * Static entry so the callback classes can reach the private resolveNews; the raw types are
     * unchecked.
     */
    static ArrayList resolveAccess(MediaRankForwardManagerImpl manager, MediaRankForwardTopic mediaRankForwardTopic,
            List list) {
        return manager.resolveNews(mediaRankForwardTopic, list);
    }

    /**
     * Items that already carry parts are returned. The other items get the parts of the
     * repository copy with the same ID copied in and are returned too; items with no repository
     * copy are left out of the result.
     */
    private ArrayList<News> resolveNews(MediaRankForwardTopic topic, List<News> sourceList) {
        String category = topic.id;
        ArrayList<News> newsList = new ArrayList<News>(sourceList.size());
        for (News newsItem : sourceList) {
            if (newsItem.hasParts()) {
                newsList.add(newsItem);
            } else {
                News cachedNews = this.newsRepository.getNews(category, newsItem.newsId);
                if (cachedNews != null) {
                    // Parts from the repository copy are appended to the response's own item,
                    // which is then returned.
                    newsItem.parts.addAll(cachedNews.parts);
                    newsList.add(newsItem);
                }
            }
        }
        return newsList;
    }

    public boolean refreshNews(
            MediaRankForwardTopic topic,
            TopicLoadListener callback,
            boolean refresh,
            String payload,
            String type) {
        // A null topic gives false without a request; otherwise page size 20 and isLoadMore false
        // are fixed here and refresh is forwarded.
        return topic != null ? this.requestNews(topic, payload, type, callback, 20, false, false,
                refresh)
                : false;
    }

    /**
     * 搞笑
     * 
     * @param topic
     * @return
     */
    private boolean isFunnyTopic(final MediaRankForwardTopic topic) {
        return "\u641e\u7b11".equals(topic.id);
    }

    /**
     * 精选
     * 
     * @param topic
     * @return
     */
    final boolean isFeaturedTopic(final MediaRankForwardTopic topic) {
        // Unlike isFunnyTopic, this tests extraValue rather than id and accepts null.
        return topic == null ? false : "\u7cbe\u9009".equals(topic.extraValue);
    }

    public boolean requestNews(
            final MediaRankForwardTopic topic,
            final String requestNewscode,
            final String type,
            final TopicLoadListener loadListener,
            final int pageSize,
            final boolean isLoadMore,
            final boolean extraFlag,
            final boolean isRefresh) {
        // Only a null code stops the request; the result is true once the request has been queued,
        // before any reply.
        if (requestNewscode == null) {
            return false;
        }
        // The topic's filter tokens go with the request. isLoadMore becomes the callback's showAll
        // and isRefresh its notifyUi, and both callbacks use page size 20.
        ArrayList<NewsToken> filterList = this.getTopicFilters(topic);
        // 刷新回调
        StringResponseListener refreshResponse = this.createRefreshCallback(topic, loadListener, 20, isLoadMore, isRefresh,
                true);
        // 刷新失败回调
        RequestErrorListener refreshErrorCallback = this.createErrorCallback(topic, loadListener, 20, isLoadMore);
        // 请求新闻
        RankForwardedNewsRequest feedRequest = new RankForwardedNewsRequest(requestNewscode, 200, 20, filterList,
                refreshResponse, refreshErrorCallback, extraFlag, type);
          RequestQueueHolder.getRequestQueue().add(feedRequest);
        // Both listeners are given the request only after it has been queued.
        refreshResponse.setRequest(feedRequest);
        refreshErrorCallback.setRequest(feedRequest);
        return true;

    }

    /**
     * 刷新回调
     * 
     * @param topic
     * @param loadListener
     * @param pageSize
     * @param isLoadMore
     * @param isRefresh
     * @param extraFlag
     * @return
     */
    private StringResponseListener createRefreshCallback(
            MediaRankForwardTopic topic,
            TopicLoadListener loadListener,
            int pageSize,
            boolean isLoadMore,
            boolean isRefresh,
            boolean extraFlag) {
        return new TopicRefreshCallback(this, topic, loadListener, pageSize, isLoadMore, isRefresh);
    }

    /**
     * 请求报错的回调
     * 
     * @param topic
     * @param loadListener
     * @param pageSize
     * @param isLoadMore
     * @return
     */
    private RequestErrorListener createErrorCallback(
            MediaRankForwardTopic topic,
            TopicLoadListener loadListener,
            int pageSize,
            boolean isLoadMore) {
        return new TopicRefreshErrorCallback(this, loadListener, topic);
    }

    public boolean attachNewsItem(MediaRankForwardTopic topic, RelatedCallback callback, News newsItem) {
        // Needs a topic and an item with a non-empty newsId; true only means the repository was
        // asked to load the item, with the result going to callback.
        if (newsItem != null && !TextUtils.isEmpty(newsItem.newsId) && topic != null) {
            this.newsRepository.loadNews(topic.id, callback, newsItem);
            return true;
        }
        return false;
    }

    public boolean loadMoreNews(MediaRankForwardTopic topic, TopicLoadListener relatedListener) {
        // Returns false for a null topic, once loadedCount reaches totalCount, or when the stored
        // list has no positions past loadedCount.
        if (topic != null && topic.loadedCount < topic.totalCount) {
            ArrayList<News> topicNewsTmpList = this.topicNewsMap.get(topic);// 新闻数据全部列表
            if (topicNewsTmpList != null) {
                // 最大加载条数
                int itemsPerPage = 20;
                // With loadedCount 20 and 35 stored items, itemsToLoad is 15 and positions 20 to
                // 34 are scanned.
                int itemsToLoad = Math.min(itemsPerPage, topicNewsTmpList.size() - topic.loadedCount);
                int index = topic.loadedCount;
                ArrayList<String> itemIdies = new ArrayList<String>();
                ArrayList<News> newsList = new ArrayList<News>();
                for (int i = 0; i < itemsToLoad; i++, index++) {// for(;;)连接两个条件
                    News newsItem = topicNewsTmpList.get(index);
                    if (!newsItem.hasTitle()) {
                        itemIdies.add(newsItem.newsId);
                    } else {
                        newsList.add(newsItem);// 类型有title，认为数据已经加载完整
                    }
                }
                // If any item in the window lacks a title, the untitled IDs are requested;
                // LoadMoreCallback later rescans the same window and advances loadedCount, and the
                // titled items gathered here are not sent now.
                if (itemIdies.size() > 0) {
                    StringResponseListener loadMoreCallback = this.createLoadMoreCallback(topic, relatedListener);
                    RequestErrorListener loadMoreErrorCallback = this.createLoadMoreErrorCallback(topic,
                            relatedListener);
                    // 通过ID刷新新闻
                    RankForwardedNewsRequest request = new RankForwardedNewsRequest(itemIdies,
                            this.getTopicFilters(topic), loadMoreCallback, loadMoreErrorCallback,
                            this.isFunnyTopic(topic), true);
                      RequestQueueHolder.getRequestQueue().add(request);
                    loadMoreCallback.setRequest(request);
                    loadMoreErrorCallback.setRequest(request);
                    return true;
                } else if (newsList.size() > 0) {// 类型有title，认为数据已经加载完整
                    // With a fully titled window, the page is served locally and hasMore is
                    // loadedCount below totalCount.
                    topic.loadedCount += newsList.size();
                    if (relatedListener != null) {
                        // 通知完成更多数据的加载
                        relatedListener.onMoreLoaded(topic, newsList, topic.loadedCount < topic.totalCount);
                    }
                    return true;
                }
            } else {
                // A topic with no stored list reports CancelException yet still returns true.
                if (relatedListener != null) {
                    relatedListener.onLoadMoreFailed(topic, new CancelException());
                }
                return true;
            }
        }
        return false;
    }

    private StringResponseListener createLoadMoreCallback(MediaRankForwardTopic topic, TopicLoadListener relatedListener) {
        return new LoadMoreCallback(this, relatedListener, topic);
    }

    private RequestErrorListener createLoadMoreErrorCallback(MediaRankForwardTopic topic, TopicLoadListener relatedListener) {
        return new LoadMoreErrorCallback(this, relatedListener, topic);
    }

    private ArrayList<NewsToken> getTopicFilters(MediaRankForwardTopic topic) {
        // Tokens come from the repository by topic id and are sent with both feed and load-more
        // requests.
        return this.newsRepository.getTokens(topic.id);
    }

    public MediaRankForwardTopic getOrCreateTopic(String category) {
        MediaRankForwardTopic topic = null;
        if (!Utils.isEmpty(category)) {
            topic = this.topicsByName.get(category);
            // A new topic starts with timestamp "0", an empty lastUpdate and totalCount 200, is
            // saved to topicStore and gets an empty list so loadMoreNews finds one. It is
            // registered under topic.id, the key findTopic looks up.
            if (topic == null) {
                topic = new MediaRankForwardTopic(category);
                topic.timestamp = "0";
                topic.lastUpdate = "";
                topic.totalCount = 200;
                this.topicStore.saveTopic(topic);
                this.topicsByName.put(topic.id, topic);
                this.topicNewsMap.put(topic, new ArrayList<News>() );
            }
        }
        return topic;
    }
    
    /**
     * 更具当前名称来获取相应的Topic数据
     * 
     * @param topicName
     * @return
     */
    public MediaRankForwardTopic findTopic(String topicName) {
        MediaRankForwardTopic topic =null;
        if (!Utils.isEmpty(topicName)) {
            // Never creates a topic; unknown names give null.
            topic = this.topicsByName.get(topicName);
        }
        return topic;
    }

}
