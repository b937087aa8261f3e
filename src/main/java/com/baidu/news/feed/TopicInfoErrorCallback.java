/*
 * Reports a Volley failure of a topic info request as onFailure with the name first and the id
 * second, matching TopicInfoCallback. Its constructor takes the name before the id, the reverse of
 * TopicInfoCallback's.
 */
package com.baidu.news.feed;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class TopicInfoErrorCallback extends RequestErrorListener {
    private final NewsPageCallback listener;
    final SubscribeManagerImpl manager;
    private final String topicId;
    private final String topicName;

    TopicInfoErrorCallback(SubscribeManagerImpl manager, NewsPageCallback callback, String name, String id) {
        this.manager = manager;
        this.listener = callback;
        this.topicName = name;
        this.topicId = id;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.listener.onFailure(this.topicName, this.topicId, error);
    }
}
