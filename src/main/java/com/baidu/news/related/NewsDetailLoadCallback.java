package com.baidu.news.related;

import com.baidu.news.model.News;

/**
 * Result of loading one news detail, with the key it was asked for.
 */
public interface NewsDetailLoadCallback {
    void onSuccess(String key, News news);

    void onError(String key, Throwable error);
}
