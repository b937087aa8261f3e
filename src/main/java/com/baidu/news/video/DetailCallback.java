/*
 * Turns the outcome of the detail request into handler messages: it clears the loader's loading
 * flag, then posts code 3 with ErrorType.NO_EXCEPTION on success or code 4 with the failure's
 * ErrorType, which VideoDetailHandler sends to onDetailLoaded.
 */
package com.baidu.news.video;

import android.os.Message;

import com.baidu.http.CallbackHttpTask;
import com.baidu.http.ErrorType;
import com.baidu.news.request.HttpTaskCallback;

class DetailCallback implements HttpTaskCallback {
    final VideoDetailLoader owner;

    DetailCallback(VideoDetailLoader loader) {
        owner = loader;
    }

    @Override
    public void onSuccess(CallbackHttpTask task) {
        owner.loading = false;
        Message msg = Message.obtain(owner.handler, 3, ErrorType.NO_EXCEPTION);
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(CallbackHttpTask task, ErrorType error) {
        owner.loading = false;
        Message msg = Message.obtain(owner.handler, 4, error);
        owner.handler.sendMessage(msg);
    }
}
