/*
 * Long-running service built around the push library's PushServiceHelper. onCreate wires up the
 * shared push manager and notifier, registers a receiver for the message, token and clear-push
 * actions, and arms a 10-minute alarm. Each onStartCommand starts the helper with the environment,
 * the device id and the two VSPushReceiver actions, so push data returns through VSPushReceiver
 * and is re-broadcast to the receiver registered here. The alarm sends ACTION_PUSH_START to
 * VSPushReceiver, which starts this service again while push is enabled and so repeats
 * onStartCommand.
 */
package com.baidu.news.vspush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.baidu.android.push.PushServiceHelper;
import com.baidu.news.EnvironmentConfig;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.DateUtils;
import com.baidu.news.util.Utils;

/**
 * 
 * <br>类描述:VS服务器-客户端PUSH服务
 * 
 */
public class VSPushService extends Service {
    /**
     * Each of these keys names both an intent action and the extra that carries its payload.
     */
    public static String MESSAGE_KEY = "message";
    public static String CLEAR_PUSH_KEY = "clear_push";
    public static String TOKEN_KEY = "token";
    AppPreferences pushSettings;
    private Context context;

    PushManager pushManager;

    PushNotifier pushNotifier;

    private PushServiceHelper pushServiceHelper = null;
    /**
     * Replaced on each onStartCommand according to EnvironmentConfig.environment.
     */
    private int pushEnv = 7;

    PushResultListener2 newsCallback = new VSPushStatusListener(this);

    Handler handler = new ServiceHandler(this);
    private BroadcastReceiver receiver = new PushBroadcastReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {

        AppLog.logDetail("BaiduPush", "onBind");
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        AppLog.logDetail("BaiduPush", "onUnbind");
        return false;
    }

    @Override
    public void onRebind(Intent intent) {

        AppLog.logDetail("BaiduPush", "onRebind");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.logDetail("BaiduPush", "onCreate");
        context = this;
        pushServiceHelper = new PushServiceHelper(this);
        pushSettings = AppPreferencesHolder.getInstance();

        pushManager = PushManagerFactory.getInstance();
        AppLog.logDetail("BaiduPush", "onUnbind_mPushManager:" + pushManager);
        // For a non-null context NotifierFactory returns a PushNotifierImpl, which implements
        // PushNotifier, so the cast holds.
        pushNotifier = (PushNotifier)NotifierFactory.getInstance(context);

        IntentFilter intent = new IntentFilter();
        intent.addAction(MESSAGE_KEY);
        intent.addAction(TOKEN_KEY);
        intent.addAction(CLEAR_PUSH_KEY);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(receiver, intent);

        scheduleRefresh(context);
    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        boolean debug = false;
        // Environment 1 selects 7 with debug off; every other value selects 6 with debug on.
        switch (EnvironmentConfig.environment) {
            case 1:
                pushEnv = 7;
                break;
            default:
                pushEnv = 6;
                debug = true;
                break;
        }
        // The helper's result is returned as the start mode, so PushServiceHelper decides whether
        // the system restarts the service.
        return pushServiceHelper.start(pushEnv, Utils.getDeviceMacId(this), VSPushReceiver.ACTION_PUSH_MESSAGE,
                VSPushReceiver.ACTION_PUSH_TOKEN, Utils.getAppVersionName(this), debug);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Stops the helper before dropping the receiver.
        pushServiceHelper.stop();
        unregisterReceiver(receiver);
    }

    final boolean isNightTime() {
        long hour = DateUtils.getCurrentHour();

        // Night runs from 23:00 through 06:59, so hours 23 and 0 give true and hour 7 gives false.
        if (hour >= 23 || hour < 7) {
            return true;
        } else {
            return false;
        }
    }

    // 每10分钟发送推送启动广播
    public static void scheduleRefresh(Context context) {
        Intent heartbeatIntent = new Intent(context, VSPushReceiver.class);
        heartbeatIntent.setAction(VSPushReceiver.ACTION_PUSH_START);
        // Request code 1 keeps this PendingIntent apart from InAppService's heartbeat alarm, which
        // uses 0.
        PendingIntent sender = PendingIntent.getBroadcast(context, 1, heartbeatIntent, 0);

        long firstTime = SystemClock.elapsedRealtime();

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        // Fires first at once and then every 600,000 ms; cancelling beforehand means each onCreate
        // restarts the schedule from now.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 600000L, sender);
    }
}
