package com.baidu.news.infotopic;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;

import java.util.ArrayList;

/**
 * Callback of Chosen News.
 */
public interface InfoTopicCallback {
    
    /**
     * Delivers a refreshed topic split into banners, top news and common news, together with
     * paging and time-slot flags.
     */
    void onTopicRefreshed(InfoTopic topic, ArrayList<BannerItem> banner,
            ArrayList<News> topNews,
            ArrayList<News> commonNews, boolean hasMore, boolean isHotTimeSlot,
            boolean isHotTimeSlotBegin,
            int newsRefreshCnt);
    
    /**
     * News loaded for the given info topic.
     * 
     * @param topic
     * @param news
     * @param hasMore
     */
    void onNewsLoaded(InfoTopic topic, ArrayList<News> news, boolean hasMore);
    
    void onTopicLoaded(InfoTopic topic, ArrayList<BannerItem> banners,
            ArrayList<News> newsList,
            boolean hasMore);
    
    /**
     * News loaded for the given topic.
     * 
     * @param topic
     * @param NewsList
     * @param hasMore
     */
    void onTopicNewsLoaded(Topic topic, ArrayList<News> NewsList, boolean hasMore);

    /**
     * TopicRefreshListener calls this on parse and error-code failures, and TopicErrorListener
     * calls it on request errors.
     */
    void onTopicLoadError(InfoTopic topic, Throwable error);

    void onTopicError(InfoTopic topic, Throwable error);
}
