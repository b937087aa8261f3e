/*
 * Receives loading results on whatever thread produced them: onLoaded from TopicLoadTask,
 * onLoadedWithFlag and onRefreshFailed from a feed refresh, and onMoreLoaded and onLoadMoreFailed
 * from paging.
 */
package com.baidu.news.mediarank;

import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.ui.MediaRankForwardTopic;

import java.util.ArrayList;

/**
 * 话题加载监听接口
 */
public interface TopicLoadListener {
    
    void onLoaded(MediaRankForwardTopic topic, ArrayList<BannerItem> bannerList, ArrayList<News> newsList,
			boolean hasMore);
    void onLoadedWithFlag(MediaRankForwardTopic topic, ArrayList<BannerItem> bannerList, ArrayList<News> newsList,
            boolean hasMore,
            boolean isNeedCheckBanner);
    void onRefreshFailed(MediaRankForwardTopic topic, Throwable exception);
    /**
     * hasMore is loadedCount below totalCount on the local path, and topic.isVisible() after a
     * request.
     */
    void onMoreLoaded(MediaRankForwardTopic topic, ArrayList<News> moreList, boolean hasMore);
    void onLoadMoreFailed(MediaRankForwardTopic topic, Throwable exception);
}
