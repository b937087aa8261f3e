/*
 * Forwards a failed request's VolleyError to the callback's onTopicError for the topic, then to
 * reportException. loadChosenNewsFull attaches it to each network list request.
 */
package com.baidu.news.infotopic;

import com.android.volley.VolleyError;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.request.RequestErrorListener;

/**
 * Request Error Listener passing the error to the callback.
 */
class LocalErrorHandler extends RequestErrorListener {
    /**
     * ChosenNewsService Instance.
     */
    final ChosenNewsServiceImpl owner;

    private final InfoTopicCallback callback;

    private final InfoTopic topic;

    LocalErrorHandler(ChosenNewsServiceImpl owner, InfoTopicCallback callback,
            InfoTopic topic) {
        this.owner = owner;
        this.callback = callback;
        this.topic = topic;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The callback must be non-null, because it is dereferenced without a check.
        callback.onTopicError(topic, error);
        reportException(error);
    }
}
