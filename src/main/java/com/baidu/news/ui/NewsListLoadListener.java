/*
 * Receives load-more results for NewsListFragment2 from the news data source; the first-load,
 * refresh and load-failure callbacks do nothing. Both load-more callbacks clear loadingMore, set
 * hasMoreNews and post message 10 or 11 to the fragment's handler, which then updates the count
 * and the pager.
 */
package com.baidu.news.ui;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.source.NewsLoadListener;

import java.util.ArrayList;
import java.util.Iterator;

class NewsListLoadListener implements NewsLoadListener {
    final NewsListFragment2 fragment;

    NewsListLoadListener(NewsListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override // com.baidu.news.source.NewsLoadListener
    public void onLoadSucceeded(NewsClass newsClass, ArrayList<BannerItem> banners, ArrayList<News> newsList, boolean hasMore) {
    }

    @Override // com.baidu.news.source.NewsLoadListener
    public void onRefreshSucceeded(NewsClass newsClass, ArrayList<BannerItem> banners, ArrayList<News> newsList, boolean hasMore, boolean isOfflineLoad) {
    }

    @Override // com.baidu.news.source.NewsLoadListener
    public void onLoadFailed(NewsClass newsClass, Throwable e) {
    }

    @Override // com.baidu.news.source.NewsLoadListener
    public void onLoadMoreSucceeded(NewsClass newsClass, ArrayList<News> newsList, boolean hasMore) {
        this.fragment.loadingMore = false;
        // Appends a copy of each new item to newsList, skipping items of type 26. This happens
        // before the message is posted, so the handler's recount includes them.
        Iterator<News> it = newsList.iterator();
        while (it.hasNext()) {
            News item = it.next();
            if (item.type != 26) {
                News news = new News(item);
                this.fragment.newsList.add(news);
            }
        }
        this.fragment.hasMoreNews = hasMore;
        // Message 10 carries the first item of the list as received, or null when the list is
        // empty.
        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(10, newsList.isEmpty() ? null : newsList.get(0)));
        this.fragment.logNewsList(newsList, 2, newsClass.id);
    }

    @Override // com.baidu.news.source.NewsLoadListener
    public void onLoadMoreFailed(NewsClass newsClass, Throwable e) {
        this.fragment.loadingMore = false;
        // A failure turns off further load-more for this fragment, so the next recount has no
        // trailing page.
        this.fragment.hasMoreNews = false;
        this.fragment.handler.sendMessage(this.fragment.handler.obtainMessage(11, e));
    }
}
