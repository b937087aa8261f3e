/*
 * Volley error listener for PushManagerImpl.requestNews. It passes the error to the TopicListener
 * under the keyword, which is the request URL, and then reports it through the inherited
 * reportException.
 */
package com.baidu.news.vspush;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

class NewsErrorListener extends RequestErrorListener {
    final PushManagerImpl outer;
    private final TopicListener callback;
    private final String keyword;

    NewsErrorListener(PushManagerImpl outer, TopicListener callback, String keyword) {
        super();
        this.outer = outer;
        this.callback = callback;
        this.keyword = keyword;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onTopicError(keyword, error);
        reportException(error);
    }
}
