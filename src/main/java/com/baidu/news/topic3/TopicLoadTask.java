/*
 * Builds a topic's first screen from local storage alone, on the thread started by loadTopicAsync.
 * It takes banners from the in-memory cache or loads them, parses the feed string RefreshCallback
 * last stored under the topic key, replaces the manager's news list with it and reports the titled
 * items among the first 20 through onNewsLoaded. When no saved feed parses, the callback gets the
 * banners, an empty list and hasMore false.
 */
package com.baidu.news.topic3;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.ad.api.FeedParser;
import com.baidu.news.ad.api.FeedResponse;

import java.util.ArrayList;

class TopicLoadTask implements Runnable {

    final TopicManagerImpl manager;

    private InfoTopic topic = null;
    private TopicNewsCallback callback = null;

    public TopicLoadTask(TopicManagerImpl manager, InfoTopic topic, TopicNewsCallback callback) {
        this.manager = manager;
        this.topic = topic;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Fetch banners
        ArrayList<BannerItem> banners = manager.localCache.getCachedTopics(topic.id);
        // An empty cached banner list is treated like a missing one and triggers a load.
        if (banners == null || banners.size() == 0) {
            banners = manager.localCache.loadTopics(topic.id);
        }

        // Fetch news
        FeedResponse response = null;
        String jsonString = manager.remoteSync.get(topic.getKey());
        try {
            response = (FeedResponse) new FeedParser().parse(jsonString);
        } catch (Throwable e) {
            // Any parse failure is logged and treated as having no saved feed; the else branch
            // still delivers the banners.
            e.printStackTrace();
            response = null;
        }

        if (response != null) {
            // Save news
            ArrayList<News> news = response.newsList;
            manager.newsByTopic.put(topic, news);

            // Set how many news has been loaded.
            InfoTopic topicItem = topic;
            int newsNumber = Math.min(20, news.size());
            ArrayList<News> firstRoundNews = new ArrayList<News>(newsNumber);
            topicItem.loadedCount = 0;
            for (int i = 0; i < newsNumber; i++) {
                News newsObj = news.get(i);
                if (newsObj.hasTitle()) {
                    firstRoundNews.add(newsObj);
                }
            }
            // Set to positions read, e.g. 35 saved items give 20, so loadMoreNews continues at
            // position 20.
            topicItem.loadedCount = newsNumber;
            // totalCount is the stored value last set by loadTopicsFromLocal, getTopic or
            // RefreshCallback, not the parsed list's size; for the pinned topic its visibility
            // flag decides instead.
            boolean hasMore = topic.loadedCount < topic.totalCount;
            if (manager.isPinnedTopic(topicItem)) {
                hasMore = topicItem.visible;
            }

            // News fetch finished
            if (callback != null) {
                // Runs on the background thread, so any UI work is up to the callback.
                callback.onNewsLoaded(topic, banners, firstRoundNews, hasMore);
            }
        } else {
            if (callback != null) {
                callback.onNewsLoaded(topic, banners, new ArrayList<News>(), false);
            }
        }
    }
}
