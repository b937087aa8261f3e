/*
 * Routes three broadcasts by action, all acting on state owned by VSPushService. A push token is
 * stored and, when needed, registered through the push manager. A push message is parsed and
 * posted to the service's handler, which shows it. A clear request resets the new-push flag.
 */
package com.baidu.news.vspush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

/**
 * Receives what VSPushReceiver forwards to VSPushService: the push token, the push messages and
 * the clear request sent once the message box has been opened.
 */
class PushBroadcastReceiver extends BroadcastReceiver {
    final VSPushService service;

    PushBroadcastReceiver(VSPushService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an intent without an action is ignored.
        if (intent == null || Utils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        if (VSPushService.TOKEN_KEY.equals(action)) {
            // 新token或尚未上报成功时向服务器注册
            String token = intent.getStringExtra(VSPushService.TOKEN_KEY);
            if (Utils.isEmpty(token)) {
                return;
            }
            // Compared before the new token is stored. Done after, the comparison would always
            // match, and a changed token would register only while isPushTokenResended is false.
            boolean changed = !token.equals(service.pushSettings.getPushRegisteredToken());
            service.pushSettings.setPushRegisteredToken(token);
            if (changed || !service.pushSettings.isPushTokenResended()) {
                service.pushManager.registerPushListener(service.newsCallback);
            }
        } else if (VSPushService.MESSAGE_KEY.equals(action)) {
            String message = intent.getStringExtra(VSPushService.MESSAGE_KEY);
            PushMessage item;
            // A message that fails to parse is logged and dropped, and nothing is posted.
            try {
                item = new PushMessage(message);
            } catch (Exception e) {
                AppLog.logDetail("BaiduPush", "bad push message:" + message);
                return;
            }
            // 夜间(23点至7点)不响铃
            boolean ring = intent.getBooleanExtra("isRingOpen", false) && !service.isNightTime();
            service.handler.sendMessage(service.handler.obtainMessage(ServiceHandler.MSG_SHOW_PUSH,
                    ring ? 1 : 0, 0, item));
        } else if (VSPushService.CLEAR_PUSH_KEY.equals(action)) {
            service.pushManager.setHasNewPush(false);
        }
    }
}
