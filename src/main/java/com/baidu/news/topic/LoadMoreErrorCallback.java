/*
 * Forwards a transport-level Volley failure of a load-more request to the listener's onMoreError
 * with the original error, then reports it through the base listener's reportException.
 */
package com.baidu.news.topic;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.model.Topic;

class LoadMoreErrorCallback extends RequestErrorListener {
    final TopicManagerImpl owner;
    private final TopicListener listener;
    private final Topic topic;

    LoadMoreErrorCallback(TopicManagerImpl topicManager, TopicListener callback,
            Topic topic) {
        super();
        this.owner = topicManager;
        this.listener = callback;
        this.topic = topic;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.listener.onMoreError(this.topic, error);
        reportException(error);
    }
}
