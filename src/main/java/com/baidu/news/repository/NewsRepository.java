package com.baidu.news.repository;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.News;
import com.baidu.news.model.SubjectInfo;
import com.baidu.news.related.NewsDetailLoadCallback;

/**
 * The repository to manage news entries and news details.
 */
public interface NewsRepository extends ManagedService {

    /**
     * Returns null when no entry is found for the key.
     */
    SubjectInfo getNewsEntry(String key);

    /**
     * Returns true once a request is queued. The result arrives later through the callback.
     */
    boolean fetchNews(String newsUrlName, NewsLoadCallback callback);

    boolean fetchNewsList(String key, String newsId,
            NewsDetailLoadCallback callback);

    /**
     * get cached news (avoid re-creating the instance)
     */
    News getNews(String newsId, String key);

    /**
     * Updates the read, collected and liked flags of news held in a cached entry.
     */
    void refreshNewsStatus(String newsId, String entryUrl);
}
