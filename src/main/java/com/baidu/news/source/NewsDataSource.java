package com.baidu.news.source;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.related.RelatedCallback;

import java.util.ArrayList;

/**
 * News Data source interface. Defines the search method.
 * <p/>
 * This is the commom interface to get news content.
 *
 *
 */
public interface NewsDataSource extends ManagedService {
    /**
     * Gets a <code>NewsClass</code> object by id.
     *
     * @param id id of the class.
     * @return <code>NewsClass</code> object
     */
    public NewsClass getClassById(final String id);

    /**
     * Gets news class by id, if not exist, create a new one.
     *
     * @param id id of the newsclass name of the class.
     * @return a new instance of <code>NewsClass</code> object.
     */
    public NewsClass getOrCreateClass(final String id);

    /**
     * read newsclass contents from cache
     *
     * @param newsClass   newsclass object
     * @param bannerList  List switchable news
     * @param contentList List latest news
     */
    public void loadCachedNews(final NewsClass newsClass, final ArrayList<BannerItem> bannerList,
                               final ArrayList<News> contentList);

    /**
     * read offline newsclass contents
     *
     * @param newsClass   newsclass object
     * @param bannerList  List switchable news
     * @param contentList List latest news
     */
    public void loadOfflineNews(final NewsClass newsClass, final ArrayList<BannerItem> bannerList, final ArrayList<News> contentList);

    /**
     * read newsclass contents from offline cache
     *
     * @param newsClass newsclass object
     */
    public ArrayList<News> readCachedNews(final NewsClass newsClass);

    /**
     * send add feed news api
     *
     * @param newsClass newsclass
     * @param listener news  callBack listener
     * @param news news item
     * @return
     */
    public boolean reportFocus(final NewsClass newsClass, final RelatedCallback listener, final News news);

    /**
     * 异步加载新闻
     *
     * @param newsClass
     * @param listener
     */
    public void loadNewsAsync(final NewsClass newsClass, final NewsLoadListener listener);

    /**
     * Refresh news
     *
     * @param newsClass
     * @param listener
     */
    public void refreshNews(final NewsClass newsClass, final NewsLoadListener listener, final boolean isSwitch);


    /**
     * Requests the first page of newsClass (cursor "0") with loadNumber items and reports through
     * listener, not a return value. isRefresh decides what onRefreshSucceeded receives: the whole
     * reply when true, or only the first 20 titled items when false. showAll is passed through to
     * the listener unchanged. In the implementation, a null newsClass returns at once and the
     * listener is never called. On success the class's stored list, cursor, hasMore and
     * loadedCount are replaced by the reply.
     */
    public void refreshNewsPage(final NewsClass newsClass, final NewsLoadListener listener, final int loadNumber,
                                final boolean isRefresh, final boolean showAll);

    /**
     * load more news
     *
     * @param newsClass
     * @param listener
     * @return
     */
    public boolean loadMore(final NewsClass newsClass, final NewsLoadListener listener);

    /**
     * clear news
     *
     * @param newsClass
     */
    void clearNews(final NewsClass newsClass);

    /**
     * is news class Enabled
     *
     * @param newsClass
     * @return
     */
    public boolean isClassEnabled(final NewsClass newsClass);
}
