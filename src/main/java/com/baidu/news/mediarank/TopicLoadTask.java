/*
 * Restores a topic from disk on a worker thread. It gets banners from the topic cache, loading
 * them when none are held, then parses the feed JSON last saved by a refresh, makes that the
 * topic's stored list and reports its first page through onLoaded.
 */
package com.baidu.news.mediarank;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.ad.api.FeedParser;
import com.baidu.news.ad.api.FeedResponse;
import com.baidu.news.ui.MediaRankForwardTopic;

import java.util.ArrayList;

/**
 * 话题加载任务
 */
class TopicLoadTask implements Runnable {
    private MediaRankForwardTopic topic;
    private TopicLoadListener listener;
    final MediaRankForwardManagerImpl outer;

    public TopicLoadTask(MediaRankForwardManagerImpl manager, MediaRankForwardTopic topic, TopicLoadListener listener) {
        super();
        this.topic = null;
        this.listener = null;
        this.outer = manager;
        this.topic = topic;
        this.listener = listener;
    }

    @Override
    public void run() {
        FeedResponse feedResponse = null;
        ArrayList<BannerItem> bannerLis = outer.topicCache.getCachedTopics(this.topic.id); // 加载轮播图缓存
        // An empty held list counts as missing, so loadTopics is tried then too.
        if (bannerLis == null || bannerLis.size() == 0) {
            bannerLis = outer.topicCache.loadTopics(this.topic.id);
        }

        String cachedJson = outer.statsReporter.get(topic.getKey());

        try {
            feedResponse = (FeedResponse)new FeedParser().parse(cachedJson);
        } catch (Throwable e) {
            // If parsing throws, feedResponse stays null and the listener gets an empty list with
            // hasMore false.
            e.printStackTrace();
        }

        if(feedResponse != null) {
            ArrayList<News> initialNews = feedResponse.newsList;
            this.outer.topicNewsMap.put(this.topic, initialNews);
            // Only the first 20 positions are scanned: 30 saved items with 2 untitled among the
            // first 20 give 18 items and loadedCount 20.
            int initialSize = Math.min(20, initialNews.size());
            ArrayList<News> newsCache = new ArrayList<News>(initialSize);
            this.topic.loadedCount = 0;
            for(int i = 0; i < initialSize; i++) {
                News newsItem = initialNews.get(i);
                if(newsItem.hasTitle()) {
                    newsCache.add(newsItem);
                }
            }

            this.topic.loadedCount = initialSize;
            // Featured topics keep the hasMore value stored by the last refresh instead of
            // comparing counts.
            boolean visible = this.topic.loadedCount < this.topic.totalCount;
            if(this.outer.isFeaturedTopic(this.topic)) {
                visible = this.topic.visible;
            }

            if(listener != null) {
                listener.onLoaded(this.topic, bannerLis, newsCache, visible);
            }
        } else if(listener != null) {
            listener.onLoaded(this.topic, bannerLis, new ArrayList<News>(), false);
        }
    }

}
