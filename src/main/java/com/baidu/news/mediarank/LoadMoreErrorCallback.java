/*
 * Passes a failed load-more request to the listener as onLoadMoreFailed with the Volley error,
 * then reports the error; the topic's stored list and loadedCount stay unchanged.
 */
package com.baidu.news.mediarank;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.ui.MediaRankForwardTopic;

class LoadMoreErrorCallback extends RequestErrorListener {
    private final TopicLoadListener listener;

    private final MediaRankForwardTopic topic;

    final MediaRankForwardManagerImpl outer;

    LoadMoreErrorCallback(MediaRankForwardManagerImpl manager, TopicLoadListener listener, MediaRankForwardTopic topic) {
        super();
        this.outer = manager;
        this.listener = listener;
        this.topic = topic;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.listener.onLoadMoreFailed(this.topic, error);
        this.reportException(error);
    }

}
