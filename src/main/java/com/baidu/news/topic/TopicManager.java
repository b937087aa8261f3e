/*
 * Declares the topic service: registering and finding topics by key, refreshing them from cache or
 * network, paging further news and copying cached items into a caller's list.
 */
package com.baidu.news.topic;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;

import java.util.ArrayList;

public interface TopicManager extends ManagedService {
    Topic addTopic(Topic topic);

    Topic findTopic(String dataset, String id);

    void refreshTopicAsync(Topic topic, TopicListener listener);

    boolean hasItems(Topic topic);

    boolean refreshTopic(Topic topic, TopicListener listener, boolean validityFreshCache);

    boolean loadMore(Topic topic, TopicListener listener);

    void collectCachedNews(Topic topic, Object key, ArrayList<News> news);
    
}
