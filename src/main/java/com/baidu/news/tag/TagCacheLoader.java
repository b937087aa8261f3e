/*
 * Fills a tag topic from cache. It loads the topic's banners from the tag read store, from memory
 * first and from storage if memory is empty, then parses the cached feed response for the topic's
 * key. On a successful parse it stores the full news list and extra feed data in the manager's
 * per-topic maps, and hands the listener the first page of titled news plus a has-more flag. If
 * parsing fails or yields nothing, the listener still gets the banners, with an empty list, null
 * page data and no more pages.
 */
package com.baidu.news.tag;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.TagTopic;
import com.baidu.news.ad.api.FeedParser;
import com.baidu.news.ad.api.FeedResponse;
import com.baidu.news.ui.NewsPageData;

import java.util.ArrayList;

class TagCacheLoader implements Runnable {
    final TagTopicManagerImpl manager;
    private TagTopic topic = null;
    private TagTopicListener listener = null;

    public TagCacheLoader(final TagTopicManagerImpl manager, final TagTopic topic, final TagTopicListener listener) {
        this.manager = manager;
        this.topic = topic;
        this.listener = listener;
    }

    @Override
    public void run() {
        ArrayList<News> newsForDisplay = null;

        ArrayList<BannerItem> bannerList = this.manager.tagReadStore.getCachedTopics(topic.id);
        // No tags in memory yet: read the stored ones
        if (bannerList == null || bannerList.size() == 0) {
            bannerList = this.manager.tagReadStore.loadTopics(topic.id);
        }
        String response = this.manager.responseCache.get(topic.getKey());
        FeedResponse result = null;
        try {
            result = (FeedResponse) new FeedParser().parse(response);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (result != null) {
            {
                ArrayList<News> newsForStore = result.newsList;
                this.manager.newsByTopic.put(topic, newsForStore);
                this.manager.sentimentByTopic.put(topic, result.sentiment);
                this.manager.pushByTopic.put(topic, result.pushBeans);
                this.manager.statsByTopic.put(topic, result.recommendation);

                final int gotNumber = 20;
                newsForDisplay = new ArrayList<News>(Math.min(gotNumber, newsForStore.size()));
                {
                    topic.loadedCount = 0;

                    for (int i = 0; i < Math.min(gotNumber, newsForStore.size()); ++i) {
                        News news = newsForStore.get(i);

                        if (news.hasTitle()) {
                            newsForDisplay.add(news);
                        }
                    }

                    // loadedCount counts scanned items, untitled ones included: with 35 stored
                    // items it becomes 20, so the displayed list may hold fewer than 20 while the
                    // next page starts at index 20.
                    topic.loadedCount = Math.min(gotNumber, newsForStore.size());
                }
            }
            if (this.listener != null) {
                NewsPageData data = new NewsPageData(newsForDisplay, result.sentiment, result.pushBeans, result.recommendation);
                // More pages remain while loadedCount is below totalCount, e.g. 20 < 35.
                this.listener.onLoaded(topic, bannerList, newsForDisplay, data, topic.loadedCount < topic.totalCount);
            }
            return;
        }

        if (this.listener != null) {
            this.listener.onLoaded(topic, bannerList, new ArrayList<News>(), null, false);
        }
    }
}
