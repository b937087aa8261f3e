package com.baidu.news.vspush;

import com.baidu.news.util.AppLog;

/**
 * Logs the result of registering the push token with the server. PushResultListener marks the
 * token as sent once the server answers.
 */
class VSPushStatusListener implements PushResultListener2 {
    final VSPushService service;

    VSPushStatusListener(VSPushService service) {
        this.service = service;
    }

    @Override
    public void onStatus(int errno) {
        AppLog.logDetail("BaiduPush", "setpush errno:" + errno);
    }

    @Override
    public void onError(Throwable e, int code) {
        AppLog.logDetail("BaiduPush", "setpush error:" + e);
    }
}
