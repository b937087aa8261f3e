/*
 * Handles a failed refresh request for one author. It passes the Volley error to the
 * AuthorNewsListener's onRefreshFailed and then to the inherited reportException.
 */
package com.baidu.news.author;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;
import com.baidu.news.model.Author;

/**
 * 获取作者相关信息请求错误类
 * 
 */
class ColumnNewsRefreshErrorListener extends RequestErrorListener {

    private final AuthorNewsListener listener;
    private final Author author;
    final DefaultAuthorManager manager;

    /**
     * 获取栏目相关信息引起异常时的处理监听类的构造
     * @param manager 作者管理类
     * @param listener 新闻监听类
     * @param author 作者对象
     */
    ColumnNewsRefreshErrorListener(DefaultAuthorManager manager, AuthorNewsListener listener, Author author) {
        this.manager = manager;
        this.listener = listener;
        this.author = author;
    }

    @Override
    public void onErrorResponse(VolleyError networkError) {
        // 回调错误信息
        listener.onRefreshFailed(author, networkError);
        reportException(networkError);
    }
}
