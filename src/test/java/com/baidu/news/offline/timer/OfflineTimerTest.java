/*
 * Follows the offline timer from the menu to a fired alarm. A daily time is set through the timer
 * screen's picker, and the test finds its alarm by the time string the alarm carries. It fires
 * that alarm and expects the download service to start. Then it cancels the alarm and expects a
 * boot broadcast to set it again.
 */
package com.baidu.news.offline.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.news.LocalServer;
import com.baidu.news.UserMenu;
import com.baidu.news.offline.OfflineDownloadService;
import com.baidu.news.offline.OfflineManageActivity;
import com.baidu.newsgov.R;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The offline timer: the user switches it on and adds a daily time; an alarm is set for it, and
 * when it fires on Wi-Fi the offline download starts; after a restart of the phone the alarm is set
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTimerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void timeSetOnTheScreenStartsTheOfflineDownloadWhenItsAlarmFires() throws Exception {
        // Wi-Fi is reported as connected, so firing the alarm can go on to start the download.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // menu, offline download, scheduled download
        OfflineManageActivity offline = UserMenu.tap(UserMenu.start(), R.id.imgOfflineSetting);
        offline.findViewById(R.id.layoutOfflineTimer).performClick();
        Intent timer = shadowOf(app).getNextStartedActivity();
        assertEquals(OfflineTimerActivity.class.getName(), timer.getComponent().getClassName());
        OfflineTimerActivity screen = Robolectric.buildActivity(OfflineTimerActivity.class, timer).setup().get();
        screen.findViewById(R.id.layoutTimerHeaderRoot).performClick();
        ListView list = screen.findViewById(R.id.listOfflineTimer);
        // The adapter's last row is built fresh and clicked, which opens the time picker dialog
        // read next.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(21);
        ((WheelView) picker.findViewById(R.id.mins)).setCurrentItem(45);
        picker.findViewById(R.id.btnOk).performClick();

        ScheduledAlarm[] alarm = new ScheduledAlarm[1];
        // The alarm is looked up by the time string in its intent, written as 21:45 for hour 21
        // and minute 45.
        assertTrue(LocalServer.await(() -> (alarm[0] = alarmAt("21:45")) != null));
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm[0].triggerAtTime);
        // Compares minutes of the day in the local zone: 21 * 60 + 45 = 1305.
        assertEquals(21 * 60 + 45, time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE));
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm[0].interval);

        // Android binds the download service that the receiver starts.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OfflineDownloadService.class),
                Robolectric.buildService(OfflineDownloadService.class).get().onBind(null));
        // The empty loop pops every service start queued so far, so the next start read belongs to
        // the alarm.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services that the main screen started
        }
        // Fires the alarm's PendingIntent as AlarmManager would; idling the main looper then lets
        // the receiver run.
        alarm[0].operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OfflineDownloadService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // a restart of the phone drops the alarms; the app sets them again when it has booted
        app.getSystemService(AlarmManager.class).cancel(alarm[0].operation);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(LocalServer.await(() -> alarmAt("21:45") != null));
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent's saved intent has key_timer_time
     * equal to the given text, or null.
     */
    private ScheduledAlarm alarmAt(String timer) {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream().filter(alarm ->
                timer.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("key_timer_time")))
                .findFirst().orElse(null);
    }
}
