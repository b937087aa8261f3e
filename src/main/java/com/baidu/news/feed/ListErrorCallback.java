/*
 * Turns a Volley error for a source list request into onFailure on the FeedResponseListener,
 * tagged with the topic id given at construction so the receiver can tell which topic failed.
 */
package com.baidu.news.feed;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class ListErrorCallback extends RequestErrorListener {
    private final FeedResponseListener listener;
    final SubscribeManagerImpl manager;
    private final String topicId;

    ListErrorCallback(SubscribeManagerImpl manager, FeedResponseListener listener, String topicId) {
        this.manager = manager;
        this.listener = listener;
        this.topicId = topicId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.listener.onFailure(this.topicId, error);
    }
}
