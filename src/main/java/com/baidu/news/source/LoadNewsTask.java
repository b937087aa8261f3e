package com.baidu.news.source;

import com.baidu.news.ad.api.NewsFeedResponse;
import com.baidu.news.ad.api.NewsFeedResponseParser;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.model.NewsClass;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * Loads a class's news from the reply its last refresh stored offline, fills the memory caches
 * and hands the titled items among the first 20 to the listener, on the thread that runs it.
 */
class LoadNewsTask implements Runnable {

    final NewsDataSourceImpl owner;
    private final NewsClass newsClass;
    private final NewsLoadListener listener;

    LoadNewsTask(NewsDataSourceImpl owner, NewsClass newsClass, NewsLoadListener listener) {
        this.owner = owner;
        this.newsClass = newsClass;
        this.listener = listener;
    }

    @Override
    public void run() {
        NewsFeedResponse response;
        try {
            String content = owner.offlineCache.get(newsClass.getKey());
            response = (NewsFeedResponse) new NewsFeedResponseParser().parse(content);
        } catch (Throwable e) {
            // A missing or unreadable copy reaches the listener as a parse failure.
            listener.onLoadFailed(newsClass, new ParseException2());
            return;
        }
        ArrayList<News> newsList = response.news;
        owner.bannerCache.putTopics(newsClass.id, response.items);
        owner.newsListMap.put(newsClass, newsList);
        ArrayList<News> shown = new ArrayList<News>();
        // As after a refresh: the titled items among the first 20 are shown, and 20 count as loaded.
        for (int i = 0; i < Math.min(20, newsList.size()); i++) {
            News news = newsList.get(i);
            if (news.hasTitle()) {
                Utils.applyNewsStates(news);
                shown.add(news);
            }
        }
        newsClass.loadedCount = Math.min(20, newsList.size());
        newsClass.hasMore = response.hasMore;
        newsClass.cursor = response.cursor;
        listener.onLoadSucceeded(newsClass, owner.bannerCache.getCachedTopics(newsClass.id), shown,
                newsClass.hasMore);
    }
}
