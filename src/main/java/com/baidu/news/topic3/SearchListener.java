/*
 * Receives the outcome of a lookup by news id; both methods get that id back as their first
 * argument.
 */
package com.baidu.news.topic3;

import com.baidu.news.model.News;

public interface SearchListener {
    public void onNewsFound(String newsId, News newsObj);

    public void onSearchError(String newsId, Throwable error);
}
