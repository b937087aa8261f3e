/*
 * Central receiver for push-related broadcasts. App start, boot, the 10-minute ACTION_PUSH_START
 * alarm and connectivity changes start InAppService, and also start VSPushService when push is
 * enabled. Token and message broadcasts from the push library are re-sent with VSPushService's
 * TOKEN_KEY and MESSAGE_KEY actions. VSPushService registers its receiver for those actions in
 * onCreate, so they reach it only after the service has been created.
 */
package com.baidu.news.vspush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.PushUtils;
import com.baidu.news.util.Utils;

/**
 * 
 * <br>类描述:推送相关广播接收器
 * 
 */
public class VSPushReceiver extends BroadcastReceiver {
    /**
     * Action that VSPushService.onStartCommand gives the push helper for delivering messages.
     */
    public static String ACTION_PUSH_MESSAGE = "com.baidu.news.action.push_message";
    /**
     * Action given to the push helper for delivering the token.
     */
    public static String ACTION_PUSH_TOKEN = "com.baidu.news.action.push_token";
    /**
     * Sent every 10 minutes by the alarm from VSPushService.scheduleRefresh.
     */
    public static String ACTION_PUSH_START = "com.baidu.news.action.push_start";
    public static String ACTION_APP_START = "com.baidu.news.action.app_start";
    /**
     * The system's connectivity-change action string.
     */
    public static String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Sent by the alarm in InAppService.scheduleHeartbeat.
     */
    public static String ACTION_HEARTBEAT = "com.baidu.news.action.heartbeart";
    private final String TAG = "BaiduPush";

    private ServiceConnection serviceConnection = new ReceiverServiceConnection(this);

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are ignored.
        if (Utils.isEmpty(intent.getAction())) {
            return;
        }

        AppPreferences pushSettings = AppPreferencesHolder.getInstance();

        if (intent.getAction().equals(ACTION_APP_START)
                || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                || intent.getAction().equals(ACTION_PUSH_START)
                || intent.getAction().equals(ACTION_CONNECTIVITY_CHANGE)) {
            // 应用启动、开机、定时启动或网络变化时拉起服务
            if (PushUtils.hasPushEnabled()) {
                AppLog.logDetail(TAG, " start PushMessageService...");
                Intent pushIntent = new Intent(context, VSPushService.class);
                pushIntent.setAction("com.baidu.news.action.START_SERVICE");
                // Forwards the app environment setting in the start intent.
                pushIntent.putExtra("env", pushSettings.getAppEnv());
                context.startService(pushIntent);
            }
            Intent myIntent = new Intent(context, InAppService.class);
            myIntent.setAction("com.baidu.news.inapp.intent.START_SERVICE");
            context.startService(myIntent);
        } else if (intent.getAction().equals(ACTION_PUSH_TOKEN)) {
            // 收到长连网Token信息
            Bundle bundleTokens = intent.getExtras();
            String token = bundleTokens.getString("token");

            AppLog.logDetail(TAG, "token received");
            // 将token转发给VSPushService
            if (PushUtils.hasPushEnabled()) {
                // "token" serves as both the broadcast action and the extra key.
                Intent tokenIntent = new Intent(VSPushService.TOKEN_KEY);
                tokenIntent.putExtra(VSPushService.TOKEN_KEY, token);
                context.sendBroadcast(tokenIntent);
            }
        } else if (intent.getAction().equals(ACTION_PUSH_MESSAGE)) {
            // 收到服务器透传的推送消息
            if (PushUtils.hasPushEnabled()) {
                Bundle bundle = intent.getExtras();
                String message = bundle.getString("message");

                AppLog.logDetail(TAG, "receive message:" + message);

                Intent pushIntent = new Intent(VSPushService.MESSAGE_KEY);
                pushIntent.putExtra(VSPushService.MESSAGE_KEY, message);
                AppLog.logDetail(TAG,"isRingOpen:"+pushSettings.isPushRingEnabled());
                // The ring preference as it stands when the message arrives travels with the
                // message.
                pushIntent.putExtra("isRingOpen", pushSettings.isPushRingEnabled());
                context.sendBroadcast(pushIntent);
            }
        } else if (intent.getAction().equals(ACTION_HEARTBEAT)) {
        }
    }
}
