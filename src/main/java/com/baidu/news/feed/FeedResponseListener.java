package com.baidu.news.feed;

import com.baidu.news.ad.api.SourceListResponse;

/**
 * Receives the outcome of a source list request, always with the topic id first.
 */
public interface FeedResponseListener {
    void onFailure(String str, Throwable th);

    void onSuccess(String str, SourceListResponse sourceListResponse);
}
