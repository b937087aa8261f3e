package com.baidu.news.source;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;

import java.util.ArrayList;

/**
 * Listener to receive loading events for list news.
 *
 *
 */
public interface NewsLoadListener {
    /**
     * News have been loaded from the server and cache is filled up
     *
     * @param newsClass class loaded
     * @param banners   banner items
     * @param newsList  contains news content
     * @param hasMore   hasMore news
     */
    public void onLoadSucceeded(final NewsClass newsClass, final ArrayList<BannerItem> banners,
                                final ArrayList<News> newsList, final boolean hasMore);

    /**
     * News loading has failed for this class.
     *
     * @param newsClass class loaded
     * @param exception exception happend
     */
    public void onLoadFailed(final NewsClass newsClass, final Throwable exception);

    /**
     * News have been refreshed from the server and cache is filled up
     *
     * @param newsClass class loaded
     * @param banners   banner items
     * @param newsList  contains news content
     * @param hasMore   hasMore news
     */
    public void onRefreshSucceeded(final NewsClass newsClass, final ArrayList<BannerItem> banners,
                                   final ArrayList<News> newsList, final boolean hasMore, final boolean showAll);

    /**
     * News have been loaded more from the server and cache is filled up
     *
     * @param newsClass class loaded
     * @param newsList  contains news content
     * @param hasMore   hasMore news
     */
    public void onLoadMoreSucceeded(final NewsClass newsClass,
                                    final ArrayList<News> newsList, final boolean hasMore);

    /**
     * Loading more news has failed for this class.
     *
     * @param newsClass class loaded
     * @param exception exception happend
     */
    public void onLoadMoreFailed(final NewsClass newsClass, final Throwable exception);
}
