/*
 * Receives a topic's news from the topic manager and its callbacks: cached lists, first pages from
 * a refresh and further pages from load-more, plus the matching refresh and load-more errors.
 */
package com.baidu.news.topic;

import com.baidu.news.model.News;
import com.baidu.news.model.Topic;

import java.util.ArrayList;

public interface TopicListener {

    /**
     * 第一次加载完成
     */
    void onNewsLoaded(Topic topic, Object key, ArrayList<News> news);

    /**
     * news refreshed.
     * 刷新完成
     */
    void onNewsRefreshed(Topic topic, Object key, ArrayList<News> news, boolean validity);

    void onRefreshError(Topic topic, Throwable error);

    void onMoreLoaded(Topic topic, Object key, ArrayList<News> news);

    void onMoreError(Topic topic, Throwable error);
}
