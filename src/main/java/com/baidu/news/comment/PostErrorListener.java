package com.baidu.news.comment;

import com.net.http.ErrorListener;
import com.net.http.NetworkError;

/**
 * Forwards a network failure to the callback with the key and oid given to postComment.
 */
class PostErrorListener implements ErrorListener {
    final CommentServiceImpl outer;
    private final PostCallback callback;
    private final String key;
    private final String subKey;
    
    PostErrorListener(CommentServiceImpl outer, PostCallback callback, String key, String subKey) {
        this.outer = outer;
        this.callback = callback;
        this.key = key;
        this.subKey = subKey;
    }

    @Override
    public void onErrorResponse(NetworkError err) {
        callback.onError(key, subKey, err);
    }
}
