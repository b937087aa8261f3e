/*
 * Passes a failed refresh request to the listener as onRefreshFailed with the Volley error, then
 * reports it; the topic's list, counts and caches stay as they were.
 */
package com.baidu.news.mediarank;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.ui.MediaRankForwardTopic;

class TopicRefreshErrorCallback extends RequestErrorListener {
    private final TopicLoadListener listener;

    private final MediaRankForwardTopic topic;

    final MediaRankForwardManagerImpl outer;

    TopicRefreshErrorCallback(MediaRankForwardManagerImpl manager, TopicLoadListener listener, MediaRankForwardTopic topic) {
        super();
        this.outer = manager;
        this.listener = listener;
        this.topic = topic;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.listener.onRefreshFailed(this.topic, error);
        this.reportException(error);
    }
}
