/*
 * Reports a Volley failure of a topic detail request as onFailure with the topic id and a null
 * installment id, then passes the error to reportException from the base listener.
 */
package com.baidu.news.feed;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class TopicDetailErrorCallback extends RequestErrorListener {
    private final NewsPageCallback listener;
    final SubscribeManagerImpl manager;
    private final String topicId;

    TopicDetailErrorCallback(SubscribeManagerImpl manager, NewsPageCallback callback, String id) {
        this.manager = manager;
        this.listener = callback;
        this.topicId = id;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.listener.onFailure(this.topicId, null, error);
        reportException(error);
    }
}
