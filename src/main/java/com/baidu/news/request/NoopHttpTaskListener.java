/*
 * HttpTaskCallback that ignores both events; HttpTask installs it when given no listener, so its
 * callers need no null checks.
 */
package com.baidu.news.request;

import com.baidu.http.CallbackHttpTask;
import com.baidu.http.ErrorType;

class NoopHttpTaskListener implements HttpTaskCallback {

    final HttpTask task;

    NoopHttpTaskListener(HttpTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(CallbackHttpTask pTask) {

    }

    @Override
    public void onFailure(CallbackHttpTask pTask, ErrorType error) {

    }

}
