/*
 * Broadcast entry point for timer, boot and connectivity intents. A timer-start intent carrying a
 * time starts an offline download only when Wi-Fi is up, timers are enabled, the offline service
 * is not yet created, the store accepts the time and at least one offline item exists; it then
 * posts a ResumeEvent on the default EventBus. Boot completion calls updateTimers on the store
 * with null. Connectivity changes are received but cause no action.
 */
package com.baidu.news.offline.timer;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.baidu.news.event.ResumeEvent;
import com.baidu.news.offline.NavigateEntry;
import com.baidu.news.offline.OfflineManager;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;
import de.greenrobot.event.EventBus;

public class OfflineTimerReceiver extends BroadcastReceiver {
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		String action = intent.getAction();
		AppLog.logDetail("offline_timer",
				"onReceive action:" + action);

		if ("com.baidu.news.action.TIMER_START".equals(action)
				&& intent.hasExtra("key_timer_time")) {
			String timerString = intent
					.getStringExtra("key_timer_time");
			AppLog.logDetail("offline_timer", "Timer at:" + timerString);

			TimerStore service = (TimerStore)OfflineTimerManager.getInstance();

			if (Utils.isWifiConnected(context) && service.isTimerEnabled()
					&& !OfflineManager.isServiceCreated()
					&& service.isTimeWithin(timerString)) {
				AppLog.logDetail("offline_timer", "Utils.isWifi(context)!");

				ArrayList<NavigateEntry> offlineItems = OfflineUtils
						.getOfflineItems(null);
				// A null or empty item list skips both the download and the event.
				if (offlineItems != null && offlineItems.size() > 0) {
					OfflineManager.getInstance((Handler) null).startDownload(
						context.getApplicationContext());
					EventBus.getDefault().post(new ResumeEvent());
				}
			} else {
				// Reached when any of the four conditions fails, not only the Wi-Fi one.
				AppLog.logDetail("offline_timer",
						"Network is not Wifi!");
			}
		} else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			TimerStore service = (TimerStore)OfflineTimerManager.getInstance();
			service.updateTimers(null);
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// Connectivity changes need no handling here.
		}
	}
}
