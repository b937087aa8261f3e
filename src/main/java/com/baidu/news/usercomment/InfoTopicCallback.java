/*
 * Results of comment requests for a topic: refreshed and loaded comment lists with more-data
 * flags, plus separate load and refresh errors.
 */
package com.baidu.news.usercomment;

import com.baidu.news.model.Comment2;
import com.baidu.news.model.InfoTopic;

import java.util.ArrayList;

public interface InfoTopicCallback {
    void onLoadError(InfoTopic topic, Throwable ex);

    void onCommentsRefreshed(InfoTopic topic, ArrayList<Comment2> comments, boolean hasMore,
            boolean hasMoreHistory);

    void onCommentsLoaded(InfoTopic topic, ArrayList<Comment2> comments, boolean hasMore);

    void onRefreshError(InfoTopic topic, Throwable ex);
}
