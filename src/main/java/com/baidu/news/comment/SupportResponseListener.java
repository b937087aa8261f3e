/*
 * Handles the server reply to supportComment by parsing it with EmptyParser and reporting to the
 * SupportCallback. An Exception while parsing gives onError with ParseException2 and stops; a
 * nonzero type gives onError with an ErrorCodeException carrying that type. On type 0 the key is
 * recorded and persisted before onSuccess runs, so isSupported already returns true inside the
 * callback.
 */
package com.baidu.news.comment;

import com.android.volley.Response;
import com.baidu.news.ad.api.EmptyParser;
import com.baidu.news.ad.api.EmptyResponse;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.util.AppLog;

class SupportResponseListener implements Response.Listener<String> {
    final CommentServiceImpl outer;
    private final SupportCallback callback;
    private final String userId;
    private final String commentId;
    
    SupportResponseListener(CommentServiceImpl outer, SupportCallback callback, String userId, String commentId) {
        this.outer = outer;
        this.callback = callback;
        this.userId = userId;
        this.commentId = commentId;
    }

    @Override
    public void onResponse(final String content) {
        AppLog.logDetail(CommentServiceImpl.tag, "content = " + content);
        EmptyResponse response = null;
        try {
            response = (EmptyResponse)(new EmptyParser()).parse(content);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(userId, commentId, new ParseException2());
            return;
        }
        if (response.type != 0) {
            callback.onError(userId, commentId, new ErrorCodeException(response.type));
        } else {
            // Same userId_commentId form that isSupported builds; e.g. "a" and "b" give "a_b".
            final String key = userId + "_" + commentId;
            outer.supportedKeys.put(key, key);
            outer.saveSupportedKeys();
            callback.onSuccess(userId, commentId);
        }
    }
}
