/*
 * Forwards a Volley failure of a support request directly to SupportCallback.onError, with the two
 * ids captured when supportComment built this listener; nothing is recorded.
 */
package com.baidu.news.comment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SupportErrorListener implements Response.ErrorListener {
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
    public void onErrorResponse(VolleyError err) {
        callback.onError(userId, commentId, err);
    }
}
