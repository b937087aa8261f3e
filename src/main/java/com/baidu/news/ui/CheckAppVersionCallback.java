/*
 * Relays the result of an app version check to the settings controller's handler. Message 5
 * carries the update info on success, and message 6 signals failure with no payload.
 */
package com.baidu.news.ui;

import com.baidu.news.model.SoftwareUpdate;
import com.baidu.news.update.UpdateCallback;
import com.baidu.news.util.AppLog;

class CheckAppVersionCallback implements UpdateCallback {
    final SettingController controller;

    CheckAppVersionCallback(SettingController controller) {
        this.controller = controller;
    }

    @Override
    public void onUpdateInfo(SoftwareUpdate data) {
        AppLog.logDetail(SettingController.TAG,
                "CheckAppVersionCallback.onCheckAppVersionComplete");
        controller.handler.sendMessage(controller.handler
                .obtainMessage(5, data));
    }

    @Override
    public void onError(Exception e) {
        // A null exception is logged as the text null instead of throwing, so the failure message
        // is still sent.
        AppLog.logDetail(SettingController.TAG,
                "CheckAppVersionCallback.onCheckAppVersionFail.exception." + (e == null ? "null" : e.toString()));
        controller.handler.sendMessage(controller.handler
                .obtainMessage(6));
    }
}
