/*
 * Keeps per-channel news state in memory and moves it between the network, the list and banner
 * caches, the offline string store and the class database. Channel objects sit in a map keyed by
 * id, filled from the database at construction and by getOrCreateClass. Each channel's full
 * fetched list sits in a second map keyed by the channel object, and NewsClass.loadedCount marks
 * how much of it has been handed out. Refresh and load-more queue a FocusNewsRequest, and
 * RefreshResponseTask or LoadMoreResponseTask write the result back through the package-private
 * fields.
 */
package com.baidu.news.source;

import android.content.Context;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.RequestQueueHolder;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.request.StringResponseListener;
import com.baidu.news.ad.api.FocusNewsRequest;
import com.baidu.news.ad.api.NewsFeedResponse;
import com.baidu.news.ad.api.NewsFeedResponseParser;
import com.baidu.news.database.NewsDatabaseHelper;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.model.NewsToken;
import com.baidu.news.related.ListCache;
import com.baidu.news.related.ListCacheProvider;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.storage.StringStore;
import com.baidu.news.topic2.TopicCache;
import com.baidu.news.topic2.TopicCacheProvider;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ElapsedTimer;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * News data source implemetation.
 */
class NewsDataSourceImpl implements NewsDataSource {

    static final String TAG = NewsDataSourceImpl.class.getSimpleName();
    protected NewsDatabaseHelper classDao = null;
    protected Preferences preferences = null;
    protected Context context = null;
    TopicCache bannerCache = null;
    /**
     * List cache per channel id: it supplies the tokens sent with every request and the cached
     * parts merged into items, and receives the items the response tasks save.
     */
    ListCache newsStore = null;

    //News Cache(offline-mode)
    StringStore offlineCache = null;
    /**
     * Only classes read from the database or created by getOrCreateClass appear here, so
     * getClassById returns null for any other id.
     */
    private ConcurrentHashMap<String, NewsClass> classMap =
            new ConcurrentHashMap<String, NewsClass>();

    //News List Cache
    ConcurrentHashMap<NewsClass, ArrayList<News>> newsListMap
            = new ConcurrentHashMap<NewsClass, ArrayList<News>>();

    /**
     * Constructor
     *
     * @param context
     */
    NewsDataSourceImpl(final Context context) {
        this.context = context;
        classDao = NewsDatabaseHelper.getInstance(context);
        preferences = StoreProvider.getPreferences();

        offlineCache = StoreProvider.getStringStore();

        bannerCache = TopicCacheProvider.getInstance(context);
        newsStore = ListCacheProvider.getInstance();
        // Must run after classDao is set, since it reads every saved class through it into
        // classMap.
        init();
    }

    @Override
    public NewsClass getClassById(final String id) {

        if (Utils.isEmpty(id)) {
            return null;
        }

        return classMap.get(id);
    }

    @Override
    public boolean isClassEnabled(final NewsClass newsClass) {
        if (newsClass != null) {
            // RefreshResponseTask sets this flag true on a successful refresh; a key never written
            // reads as false.
            return preferences.getBoolean(newsClass.getKey(), false);
        }
        return false;
    }

    private ArrayList<NewsToken> getNewsTags(final NewsClass newsClass) {
        return newsStore.getTokens(newsClass.id);
    }

    /**
     * Items that already have parts are copied into the result. An item without parts gets the
     * parts of the cached item with the same id appended in place, and is left out of the result.
     * For example, [A with parts, B without] yields [A], and B gains the cached B's parts if one
     * is stored.
     */
    ArrayList<News> mergeNewsList(final NewsClass newsClass, final List<News> newsList) {
        final String title = newsClass.id;

        ArrayList<News> result = new ArrayList<News>(newsList.size());
        for (News news : newsList) {
            if (news.hasParts()) {
                result.add(news);
            } else {
                News cached = newsStore.getNews(title, news.newsId);
                if ((cached != null)) {
                    news.parts.addAll(cached.parts);
                }
            }
        }
        return result;
    }

    @Override
    public NewsClass getOrCreateClass(final String id) {
        NewsClass newsClass = null;

        //如果ID为空就不做任何处理了
        if (Utils.isEmpty(id)) {
            return null;
        }

        //从map中取相应的class
        newsClass = classMap.get(id);
        //如果map中没有相应的class
        if (newsClass == null) {
            //在类的名字map中是否有这个class,如果有则新建一个class，初始化相应的参数
            if (EnvironmentConfig.channelNames.containsKey(id)) {
                // Reached only for ids in the configured channel names; any other unknown id falls
                // through, nothing is stored, and null is returned.
                newsClass = new NewsClass(id);
                // A new channel starts at cursor "0" with hasMore true and the current epoch
                // milliseconds as its timestamp. It is saved to the database and given an empty
                // list.
                newsClass.cursor = "0";
                newsClass.timestamp = new StringBuilder(String.valueOf(System.currentTimeMillis())).toString();//当前时间
                newsClass.hasMore = true;

                //存入数据库
                classDao.saveNewsClass(newsClass);

                //map中存入新创建的class
                classMap.put(newsClass.id, newsClass);

                //新闻list集合
                newsListMap.put(newsClass, new ArrayList<News>());
            }
        }

        return newsClass;
    }

    @Override
    public void refreshNews(final NewsClass newsClass, final NewsLoadListener listener, final boolean isSwitch) {

        if (newsClass == null) {
            return;
        }

        // Refresh always asks for 20 items, passes isSwitch through as showAll, and sets isRefresh
        // false. RefreshResponseTask therefore hands the listener only the titled items among the
        // first 20.
        int loadNumber = 20;

        refreshNewsPage(newsClass, listener, loadNumber, false, isSwitch);
    }

    @Override
    public void refreshNewsPage(final NewsClass newsClass, final NewsLoadListener listener,
                                final int loadNumber, final boolean isRefresh, final boolean showAll) {
        if (newsClass == null) {
            return;
        }

        //刷新的cursor为0,rc为0   设置到请求当中
        StringResponseListener myListener = createRefreshListener(newsClass, listener, loadNumber, isRefresh, showAll);
        RequestErrorListener myErrorListener = createRefreshErrorListener(newsClass, listener, loadNumber, isRefresh);
        // Refresh always sends cursor "0" whatever newsClass.cursor holds; load-more is the path
        // that sends the saved cursor.
        FocusNewsRequest request =
                new FocusNewsRequest(loadNumber, "0", 0, newsClass.name, isRefresh,
                        getNewsTags(newsClass),
                        myListener, myErrorListener);

        RequestQueueHolder.getRequestQueue().add(request);

        myListener.setRequest(request);
        myErrorListener.setRequest(request);

        ElapsedTimer.stop("top");
        AppLog.logDetail("NewsFragment", "refresh build request duration = " + ElapsedTimer.elapsed("top"));
    }

    private StringResponseListener createRefreshListener(final NewsClass newsClass,
                                                         final NewsLoadListener listener,
                                                         final int loadNumber,
                                                         final boolean isRefresh,
                                                         final boolean showAll) {
        return new RefreshResponseTask(this, newsClass, listener, isRefresh, showAll);
    }

    private RequestErrorListener createRefreshErrorListener(final NewsClass newsClass,
                                                            final NewsLoadListener listener,
                                                            final int loadNumber,
                                                            final boolean isRefresh) {
        return new RefreshErrorTask(this, listener, newsClass);
    }

    @Override
    public boolean reportFocus(final NewsClass newsClass, final RelatedCallback listener, final News news) {
        // Delegates to the list cache under the "focus" key with this channel's id and returns
        // true whatever the cache does.
        newsStore.loadNews("focus", newsClass.id, listener, news);
        return true;
    }

    @Override
    public boolean loadMore(final NewsClass newsClass, final NewsLoadListener listener) {

        boolean result = false;
        // Nothing is loaded for a null channel, or for one whose last response said hasMore is
        // false.
        if ((newsClass == null) || !newsClass.hasMore) {
            return false;
        }

        ArrayList<News> newsList = newsListMap.get(newsClass);
        // A channel without a list entry returns false and sends no request. This covers a class
        // read from the database that no load, refresh or getOrCreateClass call has given a list
        // yet.
        if (newsList == null) {
            return result;
        }

        final int listSize = newsList.size();
        int loadNum = 20;

        //loadNum>剩下的未load的
        loadNum = Math.min(loadNum, listSize - newsClass.loadedCount);

        // Serves the next page from items fetched but not yet shown. With 45 items and loadedCount
        // 20, loadNum is min(20, 25) = 20, items 20 to 39 are returned and loadedCount becomes 40.
        // The next call returns items 40 to 44. After that loadNum is 0 or less and the loop adds
        // nothing.
        int countOfLoaded = newsClass.loadedCount;
        ArrayList<News> loadedList = new ArrayList<News>();
        //loadNum不大于20。
        for (int i = 0; i < loadNum; i++) {
            loadedList.add(newsList.get(countOfLoaded++));
        }

        final int loadedSize = loadedList.size();
        if (loadedSize > 0) {
            //缓存中还有未显示的新闻，直接返回
            newsClass.loadedCount += loadedList.size();
            if (listener != null) {
                listener.onLoadMoreSucceeded(newsClass, loadedList, newsClass.hasMore);
            }
            result = true;
        } else {
            // A network request goes out only once every fetched item has been shown, with the
            // saved cursor and a page size of 20. True is returned as soon as it is queued, not
            // when it succeeds.
            StringResponseListener myListener = createLoadMoreListener(newsClass, listener);

            RequestErrorListener myErrorListener = createLoadMoreErrorListener(newsClass, listener);

            FocusNewsRequest request =
                    new FocusNewsRequest(20, newsClass.cursor, 0,
                            newsClass.name, false, getNewsTags(newsClass), myListener, myErrorListener);
            RequestQueueHolder.getRequestQueue().add(request);

            myListener.setRequest(request);
            myErrorListener.setRequest(request);

            result = true;
        }
        return result;

    }

    private StringResponseListener createLoadMoreListener(final NewsClass newsClass,
                                                          final NewsLoadListener listener) {
        return new LoadMoreResponseTask(this, listener, newsClass);
    }

    private RequestErrorListener createLoadMoreErrorListener(final NewsClass newsClass,
                                                             final NewsLoadListener listener) {
        return new LoadMoreErrorTask(this, listener, newsClass);
    }

    /**
     * Fills the caller's lists in place. Both are cleared first, then get the channel's cached
     * banners and the non-null, titled items of its in-memory list whose type is not 26. Unlike
     * loadCachedNews, it leaves loadedCount and item states untouched, and it registers an empty
     * list for a channel that has none.
     */
    @Override
    public void loadOfflineNews(final NewsClass newsClass, final ArrayList<BannerItem> bannerList, final ArrayList<News> contentList) {

        if ((newsClass == null) || (bannerList == null) || (contentList == null)) {
            return;
        }

        bannerList.clear();
        contentList.clear();

        ArrayList<BannerItem> banners = bannerCache.getCachedTopics(newsClass.id);
        if (banners != null) {
            bannerList.addAll(banners);
        }

        ArrayList<News> newsList = newsListMap.get(newsClass);
        if (newsList == null) {
            newsList = new ArrayList<News>();
            newsListMap.put(newsClass, newsList);
        }

        for (int i = 0, size = newsList.size(); i < size; i++) {
            News news = newsList.get(i);
            if(news!=null&&news.hasTitle()&&news.type!= 26){
                contentList.add(news);
            }

        }

    }

    @Override
    public void loadCachedNews(final NewsClass newsClass, final ArrayList<BannerItem> bannerList, final ArrayList<News> contentList) {
        if ((newsClass == null) || (bannerList == null) || (contentList == null)) {
            return;
        }
        bannerList.clear();
        contentList.clear();

        ArrayList<BannerItem> banners = bannerCache.getCachedTopics(newsClass.id);
        if (banners != null) {
            bannerList.addAll(banners);
        }
        ArrayList<News> newsList = newsListMap.get(newsClass);
        if (newsList == null) {
            newsList = new ArrayList<News>();
            newsListMap.put(newsClass, newsList);
        }

        // Each titled item also goes through Utils.applyNewsStates. loadedCount is then set to the
        // full list size, untitled items included, so the following loadMore finds nothing left in
        // memory and goes to the network.
        for (int i = 0, size = newsList.size(); i < size; i++) {
            News news = newsList.get(i);
            if (news != null && news.hasTitle()) {
                contentList.add(news);
                Utils.applyNewsStates(news);
            }
        }

        //本地的数量更新
        newsClass.loadedCount = newsList.size();
    }


    /**
     * Puts in a new empty list instead of clearing the old one, drops the cached banners and
     * resets loadedCount. The list cache, offline store and database record are left as they are.
     */
    @Override
    public void clearNews(NewsClass newsClass) {
        if (newsClass == null) {
            return;
        }

        newsListMap.put(newsClass, new ArrayList<News>());
        bannerCache.removeTopics(newsClass.id);
        //本地的数量更新
        newsClass.loadedCount = 0;
    }

    @Override
    public void loadNewsAsync(final NewsClass newsClass, final NewsLoadListener listener) {
        if ((newsClass != null) && (listener != null)) {
            // Each call starts a new thread running LoadNewsTask; nothing happens unless both
            // arguments are non-null.
            new Thread(new LoadNewsTask(this, newsClass, listener)).start();
        }
    }


    private void loadAllClassFromDb() {
        long startTime = System.currentTimeMillis();
        ArrayList<NewsClass> allClasses = new ArrayList<NewsClass>();
        // A JSONException from the database read is ignored and leaves classMap unfilled. Classes
        // read here get no newsListMap entry.
        try {
            allClasses = classDao.loadNewsClasses();
            NewsClass cl;
            //把所有已经存在的class加入到class的map中
            for (int i = 0; i < allClasses.size(); i++) {
                cl = allClasses.get(i);
                classMap.put(cl.id, cl);
            }
        } catch (JSONException e) {

        }

        long endTime = System.currentTimeMillis();
        AppLog.logDetail(TAG, "loadAllClassFromDb duration = " + (endTime - startTime));
    }

    @Override
    public void release() {
        //do nothing
    }

    void init() {
        loadAllClassFromDb();
    }

    /**
     * read the news of a class from the offline cache
     *
     * @param newsClass newsclass object
     * @return
     */

    @Override
    public synchronized ArrayList<News> readCachedNews(NewsClass newsClass) {

        // Parses the offline text that RefreshResponseTask stores under the channel key. Any
        // Throwable from reading or parsing is printed and yields a new empty list. The method is
        // synchronized on this instance.
        String content;
        ArrayList<News> newsList = new ArrayList<News>();
        NewsFeedResponse response;
        try {
            if (offlineCache == null) {
                offlineCache = StoreProvider.getStringStore();
            }
            content = offlineCache.get(newsClass.getKey());
            response = (NewsFeedResponse) new NewsFeedResponseParser().parse(content);
        } catch (Throwable e) {
            e.printStackTrace();
            return newsList;
        }
        return response.news;
    }
}
