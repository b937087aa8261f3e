/*
 * Forwards the outcome of a class list load to the controller's handler: errors as message 0
 * carrying the Throwable, success as message 1 carrying the ClassListResponse.
 */
package com.baidu.news.ui;

import android.os.Message;

import com.baidu.news.ad.api.ClassListResponse;
import com.baidu.news.feed.ResultCallback;
import com.baidu.news.util.AppLog;

/**
 * Load listener which forwards the load result to the controller's handler
 *
 */
class SubscribeLoadListener2 implements ResultCallback {
    final SubscribeCenterController controller;

    SubscribeLoadListener2(SubscribeCenterController controller) {
        this.controller = controller;
    }

    @Override
    public void onError(Throwable error) {
        // send load fail message
        AppLog.logDetail("SubscribeCenterController", "==LOAD FAIL==== ");
        error.printStackTrace();
        // obtainMessage sets what and obj in one call, and building the message from the
        // controller's handler means it is delivered on that handler's thread.
        Message msg = controller.handler.obtainMessage(0, error);
        controller.handler.sendMessage(msg);
    }

    @Override
    public void onSuccess(ClassListResponse response) {
        // send load complete message
        AppLog.logDetail("SubscribeCenterController", "===onLoadComplete==== ");
        Message msg = controller.handler.obtainMessage(1, response);
        controller.handler.sendMessage(msg);
    }
}
