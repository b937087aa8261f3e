/*
 * Passes a failed details request to the callback's onLoadMoreError for its topic, handing over
 * the VolleyError itself, then reports it through the base listener's reportException.
 */
package com.baidu.news.media;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.topic3.TopicNewsCallback;

class NewsListErrorCallback extends RequestErrorListener {
    private final TopicNewsCallback callback;
    private final InfoTopic topic;
    
    NewsListErrorCallback(TopicNewsCallback callback, InfoTopic topic){
        this.callback = callback;
        this.topic = topic;
    }
    
    @Override
    public void onErrorResponse(VolleyError e) {
        callback.onLoadMoreError(topic, e);
        reportException(e);
    }
}
