package com.baidu.news.infotopic;

import com.android.volley.VolleyError;
import com.baidu.news.model.InfoTopic;
import com.baidu.news.request.RequestErrorListener;

/**
 * The listener to listen error event.
 */
class TopicErrorListener extends RequestErrorListener {

    final ChosenNewsServiceImpl owner;
    
    /** The data listener. */
    private final InfoTopicCallback listener;
    
    /** The topic . */
    private final InfoTopic topic;
    
    /**
     * Creates a new instance with owner, callback and infotopic.
     */
    TopicErrorListener(ChosenNewsServiceImpl owner, InfoTopicCallback listener, InfoTopic topic) {
        this.owner = owner;
        this.listener = listener;
        this.topic = topic;
    }
    
    /**
     * Every request error is passed to the callback as a load error for the topic given at
     * construction, and is logged after that.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        listener.onTopicLoadError(topic, error);
        reportException(error);
    }
}
