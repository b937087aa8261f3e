/*
 * Contract for a managed service that checks whether a news id is disliked and sets or clears that
 * mark.
 */
package com.baidu.news.dislike;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.News;

public interface DislikeStore extends ManagedService {

    boolean isDisliked(String id);

    void setDisliked(News data, boolean isDisliked);
}
