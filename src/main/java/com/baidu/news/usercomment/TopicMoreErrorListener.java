/*
 * Receives a transport failure of a request for more comments on one topic. It passes the
 * VolleyError to the callback's onRefreshError and then reports it through the inherited
 * reportException.
 */
package com.baidu.news.usercomment;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.model.InfoTopic;

class TopicMoreErrorListener extends RequestErrorListener{
    
    final CommentRepositoryImpl manager;
    private final InfoTopicCallback callback;
    private final InfoTopic topic;
    
    TopicMoreErrorListener(CommentRepositoryImpl aManager, InfoTopicCallback aCallback, InfoTopic aTopic){
        manager = aManager;
        callback = aCallback;
        topic = aTopic;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onRefreshError(topic, error);
        reportException(error);
    }
}
