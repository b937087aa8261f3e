/*
 * Error listener for a load-more request. Each Volley error is passed unchanged to the listener's
 * onLoadMoreFailed for its channel, then to the inherited reportException. The listener must be
 * non-null, since it is called without a check.
 */
package com.baidu.news.source;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.model.NewsClass;

class LoadMoreErrorTask extends RequestErrorListener {

    final NewsDataSourceImpl owner;

    private final NewsLoadListener listener;

    private final NewsClass newsClass;

    LoadMoreErrorTask(final NewsDataSourceImpl owner, final NewsLoadListener listener,
                      final NewsClass newsClass) {
        this.owner = owner;
        this.listener = listener;
        this.newsClass = newsClass;
    }

    @Override
    public void onErrorResponse(VolleyError e) {
        listener.onLoadMoreFailed(newsClass, e);
        // Gather info and report here.
        reportException(e);
    }
}
