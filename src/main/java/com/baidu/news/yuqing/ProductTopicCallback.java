/*
 * Receives a topic's product load result, with a total count and two flags, or the topic and the
 * error on failure.
 */
package com.baidu.news.yuqing;

import com.baidu.news.model.CommentStats;

import java.util.ArrayList;

public interface ProductTopicCallback {
    void onSuccess(ProductTopic topic, ArrayList<CommentStats> comments, int topicCount, boolean isLoadMore,
            boolean isRefresh);

    void onError(ProductTopic topic, Throwable error);
}
