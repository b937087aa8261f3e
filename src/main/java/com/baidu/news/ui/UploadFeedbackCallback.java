/*
 * Reports the outcome of a feedback upload started by SettingController.uploadFeedback to the
 * controller's handler: empty message 3 on success and 4 on failure.
 */
package com.baidu.news.ui;

import com.baidu.news.theme.FeedbackCallback;
import com.baidu.news.util.AppLog;

class UploadFeedbackCallback implements FeedbackCallback {
    final SettingController controller;

    UploadFeedbackCallback(SettingController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess() {
        AppLog.logDetail(SettingController.TAG, "UploadFeedbackCallback.onUploadFeedbackComplete");
        controller.handler.sendMessage(controller.handler
                .obtainMessage(3));
    }

    @Override
    public void onFailure(Exception e) {
        // A null exception is logged as the text null, and the handler is told of the failure
        // either way.
        AppLog.logDetail(SettingController.TAG,
                "UploadFeedbackCallback.onUploadFeedbackFail.exception." + (e == null ? "null" : e.toString()));
        controller.handler.sendMessage(controller.handler
                .obtainMessage(4));
    }
}
