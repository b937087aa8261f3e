/*
 * Stores the daily offline-caching times as "HH:mm" strings in preferences and turns each one into
 * a daily repeating wake-up alarm that broadcasts to OfflineTimerReceiver. persistTimers writes
 * the list and then calls updateTimers, which goes to saveTimers. saveTimers schedules the alarms
 * on a background TimerStartTask when the enabled flag is on, and cancels them all when it is off.
 * Each alarm is keyed by a request code derived from its time, so removeTimer and cancelAllTimers
 * rebuild the same intent and code to find it. When nothing is stored yet, getTimers seeds one
 * random morning time and saves it.
 */
package com.baidu.news.offline.timer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.news.storage.Preferences;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.AppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * 
 * Function: 自动缓存的定时器存储实现 <br>
 * 
 */
class OfflineTimerManager2 implements TimerStore {
    private Context context = null;
    /**
     * Preferences holding the timer list under "offline_timers" and the on/off flag under
     * "offline_timer_open".
     */
    private Preferences settings = null;

    public OfflineTimerManager2(Context context) {
        this.context = context;
        this.settings = StoreProvider.getPreferences();
    }

    @Override
    public void release() {
    }

    @Override
    public void persistTimers(ArrayList<String> timers) {
        // The list is written and committed first, then the same list is handed to updateTimers so
        // the alarms are rescheduled to match what was stored.
        settings.putStringList("offline_timers", timers);
        settings.commit();
        AppLog.logDetail("offline_timer", "New Timers are:"
                + timers.toString());
        updateTimers(timers);
    }

    @Override
    public ArrayList<String> getTimers() {
        // When the key is absent, the default is built from pickRandomTime. The check below then
        // persists it, so the randomly chosen time stays fixed for later calls instead of being
        // drawn again.
        ArrayList<String> timers = settings.getStringList(
                "offline_timers", pickRandomTime());
        if (!settings.contains("offline_timers")) {
            persistTimers(timers);
        }

        if (timers == null) {
            timers = new ArrayList<String>();
        }

        AppLog.logDetail("offline_timer", "All Timers are:"
                + timers.toString());

        return timers;
    }

    /**
     * Picks one of 25 five-minute slots from 06:30 to 08:30. nextDouble lies in [0, 1), so for
     * example 0.5 gives 0.5 * 25 = 12.5, index 12, which is "07:30".
     */
    private String pickRandomTime() {
        String[] arrays = { "06:30", "06:35", "06:40", "06:45", "06:50",
                "06:55", "07:00", "07:05", "07:10", "07:15", "07:20", "07:25",
                "07:30", "07:35", "07:40", "07:45", "07:50", "07:55", "08:00",
                "08:05", "08:10", "08:15", "08:20", "08:25", "08:30" };
        double random = new Random().nextDouble();
        int index = (int) (random * arrays.length);
        if (index >= 0 && index <= arrays.length - 1) {
            return arrays[index];
        }
        return arrays[0];
    }

    @Override
    public void updateTimers(ArrayList<String> timers) {
        saveTimers(timers, true);
    }

    @Override
    public void saveTimers(ArrayList<String> timers, boolean isResetTime) {
        // When timers are disabled, every alarm for the given list (or the stored list when null)
        // is cancelled instead of scheduled.
        if (isTimerEnabled()) {
            if (timers == null) {
                timers = getTimers();
            }

            if (timers != null) {
                // A reset schedules on a new thread through TimerStartTask; otherwise setAlarms
                // runs on the caller's thread.
                if (isResetTime) {
                    new Thread(new TimerStartTask(this, timers)).start();
                } else {
                    setAlarms(timers);
                }
            }
        } else {
            cancelAllTimers(timers);
        }
    }

    /**
     * Schedules one daily RTC_WAKEUP alarm for each non-empty entry. The whole loop shares one
     * try, so an entry that fails to parse stops scheduling for the entries after it.
     */
    final void setAlarms(ArrayList<String> timers) {
        int len = timers.size();
        AlarmManager alarmMgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        long intevalTimes = AlarmManager.INTERVAL_DAY;
        SystemClock.elapsedRealtime();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Calendar alarmStartTime = Calendar.getInstance();
            Calendar current = Calendar.getInstance();

            for (int i = 0; i < len; i++) {
                String timer = timers.get(i);
                if (TextUtils.isEmpty(timer)) {
                    continue;
                }

                // Parsing "HH:mm" yields that time on the epoch day, so today's year, month and
                // day are copied in below to get today's occurrence.
                Date date = sdf.parse(timer);
                int requestId = getRequestCode(date);
                alarmStartTime.setTime(date);
                alarmStartTime.set(Calendar.YEAR, current.get(Calendar.YEAR));
                alarmStartTime.set(Calendar.MONTH, current.get(Calendar.MONTH));
                alarmStartTime.set(Calendar.DAY_OF_MONTH,
                        current.get(Calendar.DAY_OF_MONTH));

                // a time already past today starts one day later
                long startTime;
                // Example: at 07:00, "08:00" starts today at 08:00 plus 2013 ms. "06:30" has
                // already passed, so 86400000 ms (one day) is added and it starts tomorrow at
                // 06:30.
                if (alarmStartTime.getTimeInMillis() >= current
                        .getTimeInMillis()) {
                    long millis2 = alarmStartTime.getTimeInMillis();
                    startTime = 2013 + millis2;
                } else {
                    long millis1 = alarmStartTime.getTimeInMillis();
                    startTime = 86400000L + millis1;
                }

                // Action, component and request code identify this PendingIntent. removeTimer and
                // cancelAllTimers rebuild exactly these to cancel it, and FLAG_UPDATE_CURRENT
                // refreshes the extra when the same slot is scheduled again.
                Intent intent = new Intent(context, OfflineTimerReceiver.class);
                intent.setAction("com.baidu.news.action.TIMER_START");
                intent.putExtra("key_timer_time", timer);
                alarmMgr.setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        startTime,
                        intevalTimes,
                        PendingIntent.getBroadcast(context, requestId, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT));

                SimpleDateFormat sd = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss:SSS");
                AppLog.logDetail("offline_timer",
                        "Start Timer at:" + sd.format(new Date(startTime)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private int getRequestCode(Date date) {
        // The parsed time's milliseconds on the epoch day depend on the timezone. They are cast to
        // int and then divided, so in UTC "06:30" gives 23400000 / 1000 = 23400. Times one minute
        // apart differ by 60.
        int code = (int) date.getTime() / 1000;
        AppLog.logDetail("offline_timer", "getRequestCode:" + code);
        return code;
    }

    @Override
    public void removeTimer(String timer) {
        // Empty input is ignored. A time that fails to parse is caught and its stack trace
        // printed, and no alarm is cancelled.
        if (TextUtils.isEmpty(timer)) {
            return;
        }

        try {
            AlarmManager alarmMgr = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, OfflineTimerReceiver.class);
            intent.setAction("com.baidu.news.action.TIMER_START");
            intent.putExtra("key_timer_time", timer);

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date date = sdf.parse(timer);
            int requestId = getRequestCode(date);
            alarmMgr.cancel(PendingIntent.getBroadcast(context, requestId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT));
            AppLog.logDetail("offline_timer", "Cancel timer:" + timer
                    + "  code:" + requestId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null list falls back to the stored timers. Each entry has its own try, so one unparsable
     * entry does not stop the rest from being cancelled. The stored list itself is left unchanged.
     */
    public void cancelAllTimers(ArrayList<String> timers) {
        if (timers == null) {
            timers = getTimers();
        }

        if (timers != null) {
            int len = timers.size();

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            AlarmManager alarmMgr = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, OfflineTimerReceiver.class);
            intent.setAction("com.baidu.news.action.TIMER_START");
            for (int i = 0; i < len; i++) {
                try {
                    String timer = timers.get(i);
                    // The extra is replaced on the shared intent for each entry. Extras take no
                    // part in PendingIntent matching, so only action, component and request code
                    // decide which alarm is cancelled.
                    intent.putExtra("key_timer_time", timer);
                    Date date = sdf.parse(timer);
                    int requestId = getRequestCode(date);
                    alarmMgr.cancel(PendingIntent.getBroadcast(context,
                            requestId, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AppLog.logDetail("offline_timer", "Cancel all timers:"
                    + timers.toString());
        }
    }

    @Override
    public void setTimerEnabled(boolean isEnabled) {
        settings.putBoolean("offline_timer_open", isEnabled);
        settings.commit();
    }

    @Override
    public boolean isTimerEnabled() {
        // Defaults to off, so no alarms are set until setTimerEnabled(true) has been stored.
        return settings.getBoolean("offline_timer_open", false);
    }

    @Override
    public boolean isOverLimit(ArrayList<String> timers) {

        // True at 10 or more entries; a null list never counts as over the limit.
        return (timers != null && timers.size() >= 10);
    }

    @Override
    public boolean isTimeWithin(String time) {
        if (TextUtils.isEmpty(time)) {
            return false;
        }
        ArrayList<String> timers = getTimers();
        if (timers != null && !timers.isEmpty()) {
            for (String time0 : timers) {
                // This is an exact string match, so "6:30" does not match a stored "06:30".
                if (time0.equals(time)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
}
