package com.baidu.news.comment;

import com.net.http.ErrorListener;
import com.net.http.NetworkError;

/**
 * A network failure records no support mark; the callback receives the NetworkError unchanged.
 */
class SupportErrorListener implements ErrorListener {
    final CommentServiceImpl outer;
    private final SupportCallback callback;
    private final String userId;
    private final String commentId;
    
    SupportErrorListener(CommentServiceImpl outer, SupportCallback callback, String userId, String commentId) {
        this.outer = outer;
        this.callback = callback;
        this.userId = userId;
        this.commentId = commentId;
    }

    @Override
    public void onErrorResponse(NetworkError err) {
        callback.onError(userId, commentId, err);
    }
}
