/*
 * Tells the settings controller's handler, with an empty message 1, that the cache clear started
 * by SettingController.clearCache has finished.
 */
package com.baidu.news.ui;

import com.baidu.news.theme.CacheClearListener;
import com.baidu.news.util.AppLog;

class ClearCacheCallback implements CacheClearListener {
    final SettingController controller;

    ClearCacheCallback(SettingController controller) {
        this.controller = controller;
    }

    @Override
    public void onCacheCleared() {
        AppLog.logDetail(SettingController.TAG, "ClearCacheCallback.onClearComplete");
        controller.handler.sendMessage(controller.handler
                .obtainMessage(1));
    }
}
