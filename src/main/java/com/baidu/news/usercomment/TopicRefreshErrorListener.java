/*
 * Receives a transport failure of a refresh for one topic. It passes the VolleyError to the
 * callback's onLoadError, the same path that parse and code failures of the refresh take, then
 * reports it through reportException.
 */
package com.baidu.news.usercomment;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.model.InfoTopic;

class TopicRefreshErrorListener extends RequestErrorListener{
    
    final CommentRepositoryImpl manager;
    private final InfoTopicCallback callback;
    private final InfoTopic topic;
    
    TopicRefreshErrorListener(CommentRepositoryImpl aManager, InfoTopicCallback aCallback, InfoTopic aTopic){
        manager = aManager;
        callback = aCallback;
        topic = aTopic;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onLoadError(topic, error);
        reportException(error);
    }
}
