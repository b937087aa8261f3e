/*
 * Forwards a network error from a refresh request to the callback's onError together with its
 * topic and then to reportException; unlike RefreshCallback it changes no manager or topic state,
 * so counters and held lists keep their previous values.
 */
package com.baidu.news.topic3;

import com.android.volley.VolleyError;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.request.RequestErrorListener;

class RequestErrorCallback extends RequestErrorListener {
    
    final TopicManagerImpl manager;
    private final TopicNewsCallback callback;
    private final InfoTopic topic;

    RequestErrorCallback(TopicManagerImpl manager, TopicNewsCallback callback, InfoTopic topic) {
        this.manager = manager;
        this.callback = callback;
        this.topic = topic;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        callback.onError(topic, error);
        reportException(error);
    }

}
