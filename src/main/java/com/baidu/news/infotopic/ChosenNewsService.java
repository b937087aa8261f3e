package com.baidu.news.infotopic;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;
import com.baidu.news.model.Topic;

import java.util.ArrayList;

/**
 * Chosen News Service interface.
 */
public interface ChosenNewsService extends ManagedService {
    /**
     * load latest chosen news
     * @param topic topic
     * @param callback callback
     */
    public void loadChosenNews(Topic topic, InfoTopicCallback callback);

    /**
     * load old news
     * @param topic topic info
     * @param anchor anchor news
     * @param callback callback
     * @param count news count
     */
    public void loadNewsAfter(Topic topic, News anchor,
            InfoTopicCallback callback, int count);

    /**
     * Load topic from Local.
     * @param topic topic info
     * @param callback callback
     * @param extra extra parameter
     * @param isCanLoadLocal whether a request is sent
     * @return true if the topic is not null
     */
    public boolean loadChosenFromLocal(InfoTopic topic, InfoTopicCallback callback,
            String extra, boolean isCanLoadLocal);

    /**
     * Check if local cache exists.
     * @param topic topic to check
     * @return cache exists in local or not
     */
    public boolean isTopicCached(Topic topic);

    /**
     * Load news content for topic.
     * @param fromChannel from channel
     * @param topic topic to load
     * @param callback response handler
     * @param key news key
     * @param count news count to load
     * @param from refresh or loadmore from local
     * @param refresh refresh mode or load more mode
     * @return true if the topic is not null
     */
    boolean loadChosenNews(String fromChannel, InfoTopic topic,
            InfoTopicCallback callback, String key, int count, boolean from, boolean refresh);

    /**
     * Load topic data with default news count.
     * @param fromChannel from channel
     * @param topic topic object
     * @param callback callback handler
     * @param key news key
     * @param refresh refresh or not
     * @return true if the topic is not null
     */
    boolean loadChosenNewsDefault(String fromChannel, InfoTopic topic,
            InfoTopicCallback callback,
            String key, boolean refresh);

    /**
     * Load topic content with default news count and extra parameters.
     * @param fromChannel from channel
     * @param topic topic object
     * @param callback callback handler
     * @param key first item key or last item key
     * @param refresh refresh mode
     * @param extraParam extra parameter
     * @return true if the topic is not null
     */
    boolean loadChosenNewsWithExtra(String fromChannel, InfoTopic topic,
            InfoTopicCallback callback, String key,
            boolean refresh, String extraParam);

    /**
     * We need to load local because of cache exist or no network.
     * @param isRefresh refresh mode or load more mode
     * @param type type of topic id
     * @return load from local or not
     */
    boolean isLoadFromLocal2(boolean isRefresh, String type);

    /**
     * Check we need to call load can load another page.
     * @param isRefresh mode to check refresh or load more
     * @param type type of topic id
     * @param hasNext whether there is a next page
     * @param hasCache has cache in memory or not
     * @return can load next
     */
    boolean canLoadNext2(boolean isRefresh, String type, boolean hasNext, boolean hasCache);

    /**
     * Whether the location guide is to be shown
     * @return stored flag, true by default
     */
    boolean isLocationGuideShown();

    /**
     * Set whether the location guide is to be shown
     */
    void setLocationGuideShown(boolean isShow);

    /**
     * Get first news id
     * @param topic topic
     * @return news id
     */
    String getFirstNewsId(Topic topic);

    /**
     * Get last news id
     * @param topic topic
     * @return news id
     */
    String getLastNewsId(Topic topic);

    /**
     * get recent news
     * @param topic topic
     * @param bannerData banner
     * @param newsList news list
     */
    void getRecentNews(Topic topic, ArrayList<BannerItem> bannerData, ArrayList<News> newsList);

    /**
     * get top news
     * @param topic topic
     * @param bannerData banner
     * @param newsList news list
     */
    void getTopNews(Topic topic, ArrayList<BannerItem> bannerData, ArrayList<News> newsList);

    /**
     * get the saved top news list
     * @return top news, empty if none is saved
     */
    ArrayList<News> getNewsList();
}
