/*
 * Declares the operations for topic news: finding or creating topics, filling a topic's first page
 * from memory, requesting fresh pages and further pages from the server, fetching one news item by
 * id, and deleting topics. Results of the asynchronous loads come back through TopicNewsCallback
 * or SearchListener, and some boolean returns only say whether a request was started.
 */
package com.baidu.news.topic3;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;

import java.util.ArrayList;

/**
 * topic manager
 * 
 */
public interface TopicManager extends ManagedService {
    
    public InfoTopic getTopic(String topicName);
    
    public void resetTopic(InfoTopic topic);

    public void loadTopicAsync(InfoTopic topic, TopicNewsCallback callback);

    public void fillFirstPage(InfoTopic topic, ArrayList<BannerItem> banners, ArrayList<News> news);

    public boolean addNewsRecord(InfoTopic topic, RelatedCallback callback, News news);

    public boolean loadTopicNews(InfoTopic topic, TopicNewsCallback callback, int size,
            boolean useAbstract, boolean showTip);

    public boolean loadNewsPage(InfoTopic topic, TopicNewsCallback callback, boolean showTip);

    public boolean fetchNewsById(String newsId, SearchListener callback);

    public InfoTopic findTopic(String topicName);

    public void fillCachedNews(InfoTopic topic, ArrayList<BannerItem> banners,
            ArrayList<News> topicNews);

    public boolean loadMoreNews(InfoTopic topic, TopicNewsCallback callback);

    public boolean isTopicEnabled(InfoTopic topic);

	public boolean deleteTopic(InfoTopic topic);
}
