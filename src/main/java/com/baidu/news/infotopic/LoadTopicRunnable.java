/*
 * Runs on its own thread and loads a topic's news from dataSource.loadFavorites with no anchor and
 * count 0. It refills the topic's list in owner.topicNewsCache. Banners come from categoryStore's
 * cache, or from loadTopics when the cache is empty. The callback, if present, gets the saved top
 * news followed by the database rows.
 */
package com.baidu.news.infotopic;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

/**
 * Runnable to load latest chosen news
 */
class LoadTopicRunnable implements Runnable {
    /**
     * ChosenNewsService Instance.
     */
    final ChosenNewsServiceImpl owner;

    private final Topic topic;

    private final InfoTopicCallback callback;

    /**
     * Constructor, set the topic and callback.
     * @param owner the service
     * @param topic the new topic info
     * @param callback the callback to handle result
     */
    LoadTopicRunnable(ChosenNewsServiceImpl owner, Topic topic,
                             InfoTopicCallback callback) {
        this.owner = owner;
        this.topic = topic;
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<News> newses = owner.dataSource.loadFavorites(null, null, 0);
        ArrayList<News> oldNews = owner.topicNewsCache.get(topic);
        if (null == oldNews) {
            oldNews = new ArrayList<News>();
            owner.topicNewsCache.put(topic, oldNews);
        }
        else {
            // Clearing in place keeps the same list object in the map, so code holding that list
            // sees the new content.
            oldNews.clear();
        }
        oldNews.addAll(newses);

        ArrayList<BannerItem> banners = owner.categoryStore.getCachedTopics(topic.getTitle());
        if ((null == banners) || (banners.size() == 0)) {
            banners = owner.categoryStore.loadTopics(topic.getTitle());
        }

        // Makes sure the callback never receives null banners.
        if (null == banners) {
            banners = new ArrayList<BannerItem>();
        }

        if (null != callback) {
            // Computed before the top news are prepended, so 18 database rows plus 5 top news
            // gives 23 items but hasNext false.
            boolean hasNext = newses.size() >= 20;
            AppLog.logDetail("TableChosenNews", "loadLocalChosenNews_hasNext:" + hasNext);
            // oldNews already copied the database rows, so these prepended top news go only to the
            // callback, not into the cache.
            newses.addAll(0, owner.getNewsList());
            callback.onTopicLoaded((InfoTopic) topic, banners, newses, hasNext);
        }
    }
}
