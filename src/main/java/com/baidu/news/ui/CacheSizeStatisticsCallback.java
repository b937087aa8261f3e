/*
 * Receives the measured cache size, posts it to the settings controller's handler as message 7
 * with the size as payload, and stores it on the controller.
 */
package com.baidu.news.ui;

import com.baidu.news.theme.CacheSizeListener;
import com.baidu.news.util.AppLog;

class CacheSizeStatisticsCallback implements CacheSizeListener {
    final SettingController controller;

    CacheSizeStatisticsCallback(SettingController controller) {
        this.controller = controller;
    }

    @Override
    public void onCacheSize(long cacheSize) {
        AppLog.logDetail(SettingController.TAG, "CacheSizeStatisticsCallback.onStatisticsComplete");
        controller.handler.sendMessage(controller.handler
                .obtainMessage(7, cacheSize));
        // Stored after posting; clearCache later passes this value on.
        controller.cacheSize = cacheSize;
    }

}
