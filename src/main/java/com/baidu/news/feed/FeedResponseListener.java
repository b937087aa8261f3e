/*
 * Reports a topic's source list load as a parsed response or as an error.
 */
package com.baidu.news.feed;

import com.baidu.news.ad.api.SourceListResponse;

public interface FeedResponseListener {
    void onFailure(String topicId, Throwable error);

    void onSuccess(String topicId, SourceListResponse sourceListResponse);
}
