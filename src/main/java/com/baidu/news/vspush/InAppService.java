/*
 * Runs as a sticky background service that, on creation, registers a HeartbeatReceiver for the
 * "heartbeat" action, arms a repeating 12-hour alarm and starts the push library on a separate
 * thread. A "heartbeat" broadcast travels from HeartbeatReceiver to heartbeatHandler as message
 * -1003, then to InAppServiceHandler, which calls sendDeviceInfo. That method gathers device and
 * install details into JSON, encrypts it and hands it to LogServiceHolder. The receiver built in
 * the constructor is registered in onCreate and unregistered in onDestroy, so those two calls must
 * stay paired.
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

import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.ChannelManager;
import com.baidu.news.util.DesCrypto;
import com.baidu.news.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <br>类描述:应用内服务,负责心跳上报与启动推送服务
 * 
 */
public class InAppService extends Service {

    public static final String TAG = InAppService.class.getSimpleName();

    /**
     * Action string the heartbeat receiver listens for; it differs from
     * VSPushReceiver.ACTION_HEARTBEAT, which is what the alarm in scheduleHeartbeat sends.
     */
    public static String HEARTBEAT_ACTION = "heartbeat";

    /**
     * Built with the no-argument Handler constructor while the service is being constructed, so it
     * binds to the Looper of the thread that builds the service and handles -1003 there.
     */
    Handler heartbeatHandler = new InAppServiceHandler(this);

    private BroadcastReceiver heartbeatReceiver;

    public InAppService() {
        heartbeatReceiver = new HeartbeatReceiver(this);
    }

    @Override
    public IBinder onBind(Intent intent) {

        AppLog.logDetail(TAG, "onBind");
        // Binding is not supported; clients can only start this service.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        AppLog.logDetail(TAG, "onUnbind");
        // Returning false means the system will not call onRebind on later binds.
        return false;
    }

    @Override
    public void onRebind(Intent intent) {

        AppLog.logDetail(TAG, "onRebind");
    }

    @Override
    public void onCreate() {

        super.onCreate();
        AppLog.logDetail("vspush", "init inappservice");
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(HEARTBEAT_ACTION);

        registerReceiver(heartbeatReceiver, intentFilter);

        scheduleHeartbeat(this);

        startPushThread(this);
    }

    @Override
    public void onStart(Intent intent, int startId) {

        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed, which reruns
        // onCreate and so re-registers the receiver and re-arms the alarm.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        AppLog.logDetail("vspush", "vslib stop");
        unregisterReceiver(heartbeatReceiver);
    }

    /**
     * <br>
     * 方法描述:定时(每12小时)发送心跳广播
     */
    public static void scheduleHeartbeat(Context context) {
        AppLog.logDetail("vspush", "send heartbeat");
        Intent heartbeatIntent = new Intent(context, VSPushReceiver.class);
        heartbeatIntent.setAction(VSPushReceiver.ACTION_HEARTBEAT);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, heartbeatIntent, 0);

        long firstTime = SystemClock.elapsedRealtime();
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // Cancelling the matching PendingIntent first means each call restarts the schedule from
        // now.
        am.cancel(sender);
        // The first trigger is the current elapsed time, so the alarm fires at once and then every
        // 43,200,000 ms (12 hours), waking the device if it is asleep.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime, 43200000L,
                sender);
    }

    /**
     * <br>
     * 方法描述:在新线程中启动推送服务
     */
    private void startPushThread(Context context) {
        // Runs the push library start-up off the thread that is executing onCreate.
        PushServiceStarter productStarter = new PushServiceStarter(this, context);
        productStarter.start();
    }


    final void sendDeviceInfo() {
        JSONObject jsonInfo = new JSONObject();
        try {
            AppPreferences pre = AppPreferencesHolder.getInstance();

            jsonInfo.put("device_id", Utils.getDeviceMacId(this.getApplicationContext()));
            jsonInfo.put("channel", ChannelManager.getInstance(getApplicationContext()).getChannel());
            jsonInfo.put("version", Utils.getAppVersionName(this.getApplicationContext()));
            jsonInfo.put("locate", Utils.getPreference(this.getApplicationContext(), "log_location_id"));
            jsonInfo.put("os", "android");
            jsonInfo.put("osversion", Utils.getSdkVersion());
            jsonInfo.put("machine", Utils.getProduct());
            jsonInfo.put("first_install_version", pre.getFirstInstallVersion());
            jsonInfo.put("first_install_time", pre.getFirstInstallTime());
            jsonInfo.put("time_stamp", System.currentTimeMillis());
            jsonInfo.put("gps", Utils.isGpsEnabled(getApplicationContext()));

            // The JSON text is encrypted with DesCrypto under a fixed key string.
            String desStr = DesCrypto.encrypt("YOUR_ENCRYPTION_KEY", jsonInfo.toString());
            // Passes the encrypted string to LogServiceHolder together with true; a JSONException
            // from any put skips this call, and the exception is only printed.
            LogServiceHolder.getInstance().setEnabledFor(true, desStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
