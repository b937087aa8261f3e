package com.baidu.news.infotopic;

import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

/**
 * Load more news from the local DB.
 */
class LoadNewsRunnable implements Runnable {
    /**
     * ChosenNewsService Instance.
     */
    final ChosenNewsServiceImpl owner;

    private final News news;

    private final int count;

    private final Topic topic;

    private final InfoTopicCallback callback;

    /**
     * Get the load more news object.
     * @param owner the service
     * @param news the news object
     * @param count the count of news to load
     * @param topic the current topic info
     * @param callback the callback to handle result
     */
    LoadNewsRunnable(ChosenNewsServiceImpl owner, News news, int count,
                                   Topic topic, InfoTopicCallback callback) {
        this.owner = owner;
        this.news = news;
        this.count = count;
        this.topic = topic;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A null anchor passes null for both the id and the pull time.
        String newsId = null;
        String pullTime = null;
        if (null != news) {
            newsId = news.newsId;
            pullTime = news.pullTime;
        }

        // The page is appended to the cached list rather than replacing it. A list is created when
        // the topic has none.
        ArrayList<News> newses = owner.dataSource.loadFavorites(newsId, pullTime, count);
        ArrayList<News> oldNews = owner.topicNewsCache.get(topic);
        if (null == oldNews) {
            oldNews = new ArrayList<News>();
            owner.topicNewsCache.put(topic, oldNews);
        }

        oldNews.addAll(newses);

        if (null != callback) {
            // The threshold is 20 regardless of count. A count below 20 therefore always reports
            // no more.
            boolean hasmore = newses.size() >= 20;
            AppLog.logDetail("TableChosenNews", "loadLocalChosenNews_hasNext:" + hasmore
                    + " last count:" + count);
            // topic must be an InfoTopic, or the cast throws. The callback receives only this
            // page, not the whole cached list.
            callback.onTopicNewsLoaded((InfoTopic) topic, newses, hasmore);
        }
    }
}
