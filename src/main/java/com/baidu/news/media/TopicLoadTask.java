/*
 * Runs on the worker thread started by loadTopicNews and builds a topic's first page from JSON
 * stored under topic.getKey(). A successful parse replaces the topic's newsCache entry with the
 * full list and sets loadedCount and totalCount. The callback then receives an empty banner list
 * plus the titled items found. If parsing fails, the error is only printed and the callback still
 * gets an empty list with visible false.
 */
package com.baidu.news.media;

import com.baidu.news.ad.api.FeedParser;
import com.baidu.news.ad.api.FeedResponse;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.topic3.TopicNewsCallback;

import java.util.ArrayList;

class TopicLoadTask implements Runnable {
    final MediaManagerImpl manager;
    private final InfoTopic topic;
    private final TopicNewsCallback callback;
    
    TopicLoadTask(MediaManagerImpl manager, InfoTopic topic, final TopicNewsCallback callback) {
        this.manager = manager;
        this.topic = topic;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        ArrayList<News> loadList = new ArrayList<News>();
        String json = manager.stringStore.get(topic.getKey());
        FeedResponse feedResponse = null;
        try {
            feedResponse = (FeedResponse) new FeedParser().parse(json);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        boolean visible = false;
        if (feedResponse != null) {
            ArrayList<News> list = feedResponse.newsList;
            manager.newsCache.put(topic, list);
            // Example: 25 parsed items with 2 untitled among the first 10 deliver 8 items, yet
            // loadedCount becomes 10.
            int size = Math.min(10, list.size());
            News n = null;
            for(int i = 0; i < size; i++){
                n = list.get(i);
                if(n.hasTitle()){
                    loadList.add(n);
                }
            }
            topic.loadedCount = size;
            topic.totalCount = list.size();
            visible = topic.isVisible();
        }

        if (callback != null) {
            callback.onNewsLoaded(topic, new ArrayList<BannerItem>(),
                    loadList, visible);
        }
    }
}
