/*
 * Forwards a network error from a load-more request, with the topic it was made for, to the
 * callback's onLoadMoreError and then to reportException from the base listener; no topic counter
 * or cached list changes.
 */
package com.baidu.news.topic3;

import com.android.volley.VolleyError;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.request.RequestErrorListener;

class LoadMoreErrorCallback extends RequestErrorListener {
    
    final TopicManagerImpl manager;
    private final TopicNewsCallback callback;
    private final InfoTopic topic;

    LoadMoreErrorCallback(TopicManagerImpl manager, TopicNewsCallback callback, InfoTopic topic) {
        this.manager = manager;
        this.callback = callback;
        this.topic = topic;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        callback.onLoadMoreError(topic, error);
        reportException(error);
    }

}
