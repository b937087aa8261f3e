/*
 * Handles a failed network request for a tag topic's next page: the listener gets the Volley error
 * through onMoreError, and the error is then reported as an Exception through the inherited
 * reporter.
 */
package com.baidu.news.tag;

import com.android.volley.VolleyError;
import com.baidu.news.model.TagTopic;
import com.baidu.news.request.RequestErrorListener;

class TagMoreErrorCallback extends RequestErrorListener {
    final TagTopicManagerImpl manager;
    private final TagTopicListener listener;
    private final TagTopic topic;

    TagMoreErrorCallback(final TagTopicManagerImpl manager, final TagTopicListener listener, final TagTopic topic) {
        this.manager = manager;
        this.listener = listener;
        this.topic = topic;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onMoreError(topic, error);
        reportException((Exception) error);
    }

}
