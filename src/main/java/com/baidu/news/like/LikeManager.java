/*
 * Answers whether a news item is liked and records like and unlike changes for it.
 */
package com.baidu.news.like;

import com.baidu.news.base.ManagedService;
import com.baidu.news.model.News;

public interface LikeManager extends ManagedService {

    public boolean isLiked(String id);

    public void setLiked(News news, boolean like);
}
