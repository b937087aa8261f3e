/*
 * Reports a Volley failure of a news list request to the NewsResultListener with the same topic
 * id, tag and caller list that NewsLoadCallback passes, so success and failure reach the listener
 * with matching arguments.
 */
package com.baidu.news.feed;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

import java.util.ArrayList;

class NewsLoadErrorCallback extends RequestErrorListener {
    private final NewsResultListener listener;
    private final ArrayList newsList;
    private final String tag;
    final SubscribeManagerImpl manager;
    private final String topicId;

    NewsLoadErrorCallback(SubscribeManagerImpl manager, NewsResultListener listener, String topicId, String tag, ArrayList newsList) {
        this.manager = manager;
        this.listener = listener;
        this.topicId = topicId;
        this.tag = tag;
        this.newsList = newsList;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.listener.onError(this.topicId, this.tag, this.newsList, error);
    }
}
