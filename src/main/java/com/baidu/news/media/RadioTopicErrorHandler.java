/*
 * Volley error path for a radio topic request: passes the error and the requested topic to
 * onTopicError, then reports it.
 */
package com.baidu.news.media;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.model.RadioTopic;

class RadioTopicErrorHandler extends RequestErrorListener {
    final MediaManagerImpl parent;
    private final RadioListCallback listener;
    private final RadioTopic topic;

    RadioTopicErrorHandler(final MediaManagerImpl p, final RadioListCallback listener, final RadioTopic topic) {
        parent = p;
        this.listener = listener;
        this.topic = topic;
    }

    @Override
    public void onErrorResponse(final VolleyError e) {
        // Unlike RadioListHandler, this passes the requested topic, not the history topic.
        listener.onTopicError(topic, e);

        reportException(e);
    }
}
