/*
 * Volley error listener for a topic request. Unlike parse failures in RefreshTopicCallback, the
 * network error goes to the TopicNewsCallback unwrapped, together with its InfoTopic, and is then
 * reported through the inherited reportException.
 */
package com.baidu.news.media;

import com.android.volley.VolleyError;
import com.baidu.news.topic3.TopicNewsCallback;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.request.RequestErrorListener;

class TopicErrorCallback extends RequestErrorListener {
    final MediaManagerImpl manager;
    private final InfoTopic topic;
    private final TopicNewsCallback callback;

    TopicErrorCallback(final MediaManagerImpl manager, final TopicNewsCallback callback, final InfoTopic topic) {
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
