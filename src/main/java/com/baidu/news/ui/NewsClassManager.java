package com.baidu.news.ui;

import com.baidu.news.NewsApplication;
import com.baidu.news.account2.LogService;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.topic2.TopicCache;
import com.baidu.news.topic2.TopicCacheProvider;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.source.NewsDataSource;
import com.baidu.news.source.NewsDataSourceProvider;
import com.baidu.news.source.NewsLoadListener;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * Manages the work of news data presentation.
 *
 */
public class NewsClassManager extends BaseNewsLoader {
    private static final String TAG = NewsClassManager.class.getSimpleName();
    private NewsDataSource newsClassStore = null;
    private TopicCache newsCache = null;
    private AppPreferences pageManager = null;
    /**
     * Lazily created under the class lock. The handler starts null, and NewsClassLoadListener
     * sends to it without a check, so it must be set before any load.
     */
    private static NewsClassManager instance = null;
    boolean loading = false;
    NewsClass newsClass = null;
    LogService statistics = null;

    private NewsClassManager() {
        super(NewsApplication.getAppContext(), null);
        statistics = LogServiceHolder.getInstance();
        newsClassStore = NewsDataSourceProvider.getInstance();
        newsCache = TopicCacheProvider
                .getInstance(context);
        pageManager = AppPreferencesHolder.getInstance();
    }

    public static synchronized NewsClassManager getInstance() {
        if (instance == null) {
            instance = new NewsClassManager();
        }
        return instance;
    }

    /**
     * Locks this object, not the class that getInstance locks. The current object keeps working,
     * and the next getInstance builds a new one.
     */
    public synchronized void clearInstance() {
        instance = null;
    }

    private NewsLoadListener loadListener = new NewsClassLoadListener(this);

    /**
     * Gets the current view mode from the settings.
     *
     * @return the current view mode.
     */
    public Theme getPageState() {
        return pageManager.getViewMode();
    }

    /**
     * Sets news class.
     *
     * @param classId
     *            the id
     */
    public void setClassName(String classId) {
        AppLog.logDetail(TAG, "setClassName = " + classId);
        // An empty id leaves the current class unchanged.
        if (!Utils.isEmpty(classId)) {
            newsClass = newsClassStore.getClassById(classId);
            AppLog.logDetail(TAG, "mNewsClass = " + newsClass);

            if (newsClass == null) {
                newsClass = newsClassStore.getOrCreateClass(classId);
            }
        }
    }

    /**
     * Loads cached news for initial view.
     *
     * @param categoryId
     *            the id of the category.
     * @return the ArrayList<BannerItem> list.
     */
    public ArrayList<BannerItem> loadCachedItems(String categoryId) {
        return newsCache.getTopics(categoryId);
    }

    /**
     * Checks if news are being loaded.
     *
     * @return true while loading.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns the time of the category's last refresh, or the current time when no class is set.
     *
     * @return
     */
    public String getClassId() {
        // With no class set, each call returns a fresh millisecond count, so the value can differ
        // from one call to the next.
        return newsClass != null ? newsClass.timestamp
                : new StringBuilder(String.valueOf(System
                        .currentTimeMillis())).toString();
    }

    /**
     * Refreshes news list.
     *
     * @param force
     *            the force to fetch news.
     */
    public void refreshNews(boolean force) {
        // Order matters: the flag is set after the request. A listener callback that runs during
        // refreshNews would be overwritten, and loading would stay true.
        fetchNews(force);
        loading = true;
    }

    /**
     * Sets last read time.
     *
     * @param time
     *            the time.
     */
    public void setLastReadTime(long time) {
        statistics.clearTime(time);
    }

    /**
     * Fills the list with cached news, or starts loading when there are none.
     *
     * @param cachedNews
     * @return true if cached news were found.
     */
    public boolean mergeNews(ArrayList<News> cachedNews) {
        // Requires a class set by setClassName, because the disabled branch reads newsClass.name.
        // The store fills cachedNews in place; banners go into a list that is thrown away.
        boolean b = false;
        newsClassStore.loadCachedNews(newsClass,
                new ArrayList<BannerItem>(), cachedNews);
        if (cachedNews.size() == 0) {
            // With no cache, an enabled class loads normally, and any other class gets a forced
            // refresh. In both cases loading is set.
            if (newsClassStore.isClassEnabled(newsClass)) {
                newsClassStore.loadNewsAsync(newsClass, loadListener);
            } else {
                AppLog.logTagged("headlines", newsClass.name,
                        "refresh");
                newsClassStore.refreshNews(newsClass, loadListener, true);
            }
            loading = true;
        } else {
            loading = false;
            b = true;
        }
        return b;
    }

    /**
     * Clears the cached news of the current class.
     */
    public void clearCache() {
        newsClassStore.clearNews(newsClass);
    }

    /**
     * Delivers cached news to the listener, or starts loading when the cache
     * is empty.
     */
    public void refreshFromCache() {
        ArrayList<News> newsList = new ArrayList<News>();
        newsClassStore.loadCachedNews(newsClass,
                new ArrayList<BannerItem>(), newsList);
        // Unlike mergeNews, a disabled class with no cache starts nothing and leaves loading as it
        // was.
        if (newsList.size() == 0) {
            if (newsClassStore.isClassEnabled(newsClass)) {
                newsClassStore.loadNewsAsync(newsClass, loadListener);
                loading = true;
            }
        } else {
            // Cached news go through the same listener as a network load, so the handler receives
            // what code 8.
            loadListener.onLoadSucceeded(newsClass,
                    new ArrayList<BannerItem>(), newsList,
                    newsClass.hasMore);
            loading = false;
        }
    }

    /**
     * Loads news from local cache synchronously.
     *
     * @return true if more news exist, false when no class is set.
     */
    public boolean fillNews(ArrayList<News> newsList) {
        newsClassStore
                .loadCachedNews(newsClass, new ArrayList<BannerItem>(),
                        newsList);
        return newsClass != null ? newsClass.hasMore : false;
    }

    /**
     * Requests {@link NewsDataSource} to load news.
     *
     * @param force
     *            true to force to fetch data from remote.
     */
    public void fetchNews(boolean force) {
        newsClassStore.refreshNews(newsClass, loadListener, force);
    }

    /**
     * Gets the current news class.
     *
     * @return
     */
    public NewsClass getNewsClass() {
        return newsClass;
    }

    /**
     * Tries to load more news.
     *
     * @return true if loading successfully starts.
     */
    public boolean tryLoadMore() {
        // Set first; the listener clears it, or this method does when no load starts. Any
        // exception counts as not started.
        loading = true;
        boolean b;
        try {
            b = newsClassStore.loadMore(newsClass, loadListener);
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        if (!b) {
            loading = false;
        }
        return b;
    }

    public void logClick(int index, String newsId, String title, int newsType) {
        statistics.recordTextCodes(2, title,
                newsId, index, newsType);
    }
}
