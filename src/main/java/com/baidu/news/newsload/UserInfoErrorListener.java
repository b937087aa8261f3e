package com.baidu.news.newsload;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

/**
 * Hands a failed "getuserinfo" request to the callback, if there is one.
 */
class UserInfoErrorListener extends RequestErrorListener {
    private final UnreadCallback callback;

    UserInfoErrorListener(UnreadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onUserInfoFailed(error);
            callback.onCountFailed(error);
            callback.onNewsFailed(error);
        }
        reportException(error);
    }
}
