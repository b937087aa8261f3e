/*
 * Handles a failed load-more network request for one author. It forwards the Volley error to the
 * AuthorNewsListener's onLoadMoreFailed and then passes it to the inherited reportException.
 */
package com.baidu.news.author;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.model.Author;

/**
 * 自媒体加载异常处理器
 * 
 */
class ColumnNewsLoadMoreErrorListener extends RequestErrorListener {

    final DefaultAuthorManager manager;
    private final AuthorNewsListener listener;
    private final Author author;

    /**
     * 自媒体加载错误回调类的构建
     * @param manager 自媒体作者管理类
     * @param listener 新闻回调监听器
     * @param author 作者
     */
    ColumnNewsLoadMoreErrorListener(DefaultAuthorManager manager, AuthorNewsListener listener, Author author) {
        this.manager = manager;
        this.listener = listener;
        this.author = author;
    }

    @Override
    public void onErrorResponse(VolleyError networkError) {
        // The caller is notified first, so the failure callback has already run even if reporting
        // throws.
        listener.onLoadMoreFailed(author, networkError);
        reportException(networkError);
    }
}
