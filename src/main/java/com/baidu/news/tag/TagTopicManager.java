/*
 * Manages tag topics: finding or creating them by name, filling display lists from what is held,
 * loading a topic in the background, requesting new or further news, and resetting or deleting a
 * topic. The load and request methods take a TagTopicListener that receives their results. Apart
 * from isTopicStored, which returns a stored flag, the boolean methods return false when given a
 * null topic or when nothing was done.
 */
package com.baidu.news.tag;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.model.TagTopic;
import com.baidu.news.ui.NewsPageData;

import java.util.ArrayList;

public interface TagTopicManager extends ManagedService {
    void fillTopic(TagTopic tagTopic, ArrayList<BannerItem> imageList, ArrayList<News> newsList, NewsPageData newsPageData);

    void fillVisibleNews(TagTopic tagTopic, ArrayList<BannerItem> imageList, ArrayList<News> newsList, NewsPageData newsPageData);

    TagTopic getOrCreateTopic(String name);

    TagTopic getTopicByName(String name);

    boolean isTopicStored(TagTopic tagTopic);

    void loadTopic(TagTopic tagTopic, TagTopicListener tagTopicListener);

    boolean refreshNews(TagTopic tagTopic, TagTopicListener tagTopicListener, boolean background);

    void resetTopic(TagTopic tagTopic);

    boolean deleteTopic(TagTopic tagTopic);

    boolean loadMoreNews(TagTopic tagTopic, TagTopicListener tagTopicListener);

    boolean requestNews(TagTopic tagTopic, TagTopicListener tagTopicListener, int total, boolean more, boolean background);
}
