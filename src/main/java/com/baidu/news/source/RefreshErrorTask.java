/*
 * Error listener for a refresh request. Each Volley error is passed unchanged to the listener's
 * onLoadFailed for its channel, then to the inherited reportException. The listener must be
 * non-null, since it is called without a check.
 */
package com.baidu.news.source;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.model.NewsClass;

class RefreshErrorTask extends RequestErrorListener {

    final NewsDataSourceImpl owner;

    private final NewsLoadListener listener;

    private final NewsClass newsClass;

    RefreshErrorTask(final NewsDataSourceImpl owner, final NewsLoadListener listener,
                     final NewsClass newsClass) {
        this.owner = owner;
        this.listener = listener;
        this.newsClass = newsClass;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        listener.onLoadFailed(newsClass, e);
        reportException(e);
    }
}
