/*
 * Declares how callers drive topic news: create or find a topic, restore or refresh its feed, page
 * through it with loadMoreNews, and reset it, with results coming back through TopicLoadListener.
 */
package com.baidu.news.mediarank;

import com.baidu.news.base.ManagedService;
import com.baidu.news.related.RelatedCallback;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.ui.MediaRankForwardTopic;

import java.util.ArrayList;

/**
 * topic管理器
 */
public interface MediaRankForwardManager extends ManagedService {
    
    /**
     * In the implementation this runs on a new thread and calls the listener from there.
     */
    void fetchTopicNews(MediaRankForwardTopic topic, TopicLoadListener listener);
    //加载初始化数据
    void loadInitialNews(MediaRankForwardTopic topic, ArrayList<BannerItem> bannerList, ArrayList<News> newsList);
    boolean refreshNews(MediaRankForwardTopic topic, TopicLoadListener listener, boolean isRefresh, String userId, String type);
    //保存
    boolean attachNewsItem(MediaRankForwardTopic topic, RelatedCallback relatedCallback, News newsItem);
    //请求数据
    boolean requestNews(MediaRankForwardTopic topic, String userId, String type, TopicLoadListener listener, int count, boolean isLoadMore, boolean extraFlag, boolean isRefresh);
    /**
     * Only looks up; getOrCreateTopic also creates and stores a missing topic.
     */
    MediaRankForwardTopic findTopic(String name);
    MediaRankForwardTopic getOrCreateTopic(String name);
    /**
     * True once a refresh has cached a feed for the topic.
     */
    boolean isCacheValid(MediaRankForwardTopic topic);
    void loadCachedNews(MediaRankForwardTopic topic, ArrayList<BannerItem> bannerList, ArrayList<News> newsList);
    //加载更多数据
    boolean loadMoreNews(MediaRankForwardTopic topic, TopicLoadListener relatedListener);
    
    /**
     * 重置当前的Topic数据
     * 
     * @param topic
     */
    void resetTopic(MediaRankForwardTopic topic);
}
