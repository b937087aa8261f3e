/*
 * Receives results of topic loads: onNewsLoaded from TopicLoadTask's local read, onNewsRefreshed
 * after a server refresh, onMoreNews for further pages, and onError and onLoadMoreError for failed
 * refresh and load-more requests respectively.
 */
package com.baidu.news.topic3;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.model.News;

import java.util.ArrayList;

/**
 * topic callback
 * 
 */
public interface TopicNewsCallback {
    public void onNewsLoaded(InfoTopic topic, ArrayList<BannerItem> banners,
            ArrayList<News> news, boolean hasMore);

    public void onNewsRefreshed(InfoTopic topic, ArrayList<BannerItem> banners,
            ArrayList<News> news, boolean hasMore, boolean showTip);

    public void onMoreNews(InfoTopic topic, ArrayList<News> news, boolean hasMore);

    public void onError(InfoTopic topic, Throwable t);

    public void onLoadMoreError(InfoTopic topic, Throwable t);
}
