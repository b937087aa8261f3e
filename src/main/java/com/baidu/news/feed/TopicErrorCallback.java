/*
 * Reports a Volley failure of a topic news request as onError with the topic id and fromid. The
 * listener gets a new ParseException2 in place of the Volley error, while the original error goes
 * to reportException.
 */
package com.baidu.news.feed;

import com.android.volley.VolleyError;
import com.baidu.news.error.ParseException2;
import com.baidu.news.request.RequestErrorListener;

class TopicErrorCallback extends RequestErrorListener {
    private final String fromid;
    private final NewsPageCallback listener;
    final SubscribeManagerImpl manager;
    private final String topicId;

    TopicErrorCallback(SubscribeManagerImpl manager, NewsPageCallback callback, String id, String fromid) {
        this.manager = manager;
        this.listener = callback;
        this.topicId = id;
        this.fromid = fromid;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.listener.onError(this.topicId, this.fromid, new ParseException2());
        reportException(error);
    }
}
