/*
 * Result of a related-info request: the News on success, or the error on failure.
 */
package com.baidu.news.related;

import com.baidu.news.model.News;

public interface RelatedCallback {
    public void onSuccess(News news);

    public void onFailure(Throwable error);
}
