/*
 * Sends any network failure of the model request to the callback as a get error under NAME with an
 * empty key, then reports it through reportException.
 */
package com.baidu.news.usermodel;

import com.android.volley.VolleyError;
import com.baidu.news.request.RequestErrorListener;

/**
 * Hands a failed model request to the callback.
 */
class UserModelErrorListener extends RequestErrorListener {
    private final UserModelCallback callback;

    UserModelErrorListener(UserModelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onGetError(UserModelManagerImpl.NAME, "", error);
        reportException(error);
    }
}
