/*
 * Contract for banner-item lists grouped by topic group id. It offers a memory cache that is
 * filled from the database or from fresh data, read, and cleared per group, together with click
 * logging.
 */
package com.baidu.news.topic2;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.BannerItem;
import com.baidu.news.model.News;
import com.baidu.news.related.RelatedCallback;

import java.util.ArrayList;

public interface TopicCache extends ManagedService {
    void putTopics(String topicGroupId, ArrayList<BannerItem> list);

    ArrayList<BannerItem> getTopics(String topicGroupId);

    ArrayList<BannerItem> getCachedTopics(String topicGroupId);

    void removeTopics(String topicGroupId);

    ArrayList<BannerItem> loadTopics(String topicGroupId);

    boolean logClick(String type, RelatedCallback reporter, News news);

}
