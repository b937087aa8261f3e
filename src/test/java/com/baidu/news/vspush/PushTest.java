package com.baidu.news.vspush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.news.LocalServer;
import com.baidu.news.UserMenu;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.ui.MessageBoxActivity;
import com.baidu.news.ui.NewsDetailActivity;
import com.baidu.news.ui.PushManagerActivity;
import com.baidu.news.ui.SmartNewsActivity;
import com.baidu.newsgov.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: the push SDK hands the app's receiver a token, which the app registers with the server, and
 * a message, which the push service shows as a notification; opening it shows the news, or the
 * message box when several came in. The main screen starts the push services, and its menu's push
 * settings switch news push off.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    @Test
    public void pushedNewsIsNotifiedAndOpensTheNews() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/getpushnews", "{\"errno\":0,\"data\":{\"news\":[{\"nid\":\"p1\",\"title\":\"Pushed title\","
                    + "\"content\":[{\"type\":\"text\",\"data\":\"Pushed body\"}]}]}}");
            server.answer("/news/setpush", "{\"errno\":0,\"data\":{}}");
            startPushService();
            // the push SDK hands the app its token, which the app keeps and registers (setpush answered)
            assertTrue(LocalServer.await(() -> AppPreferencesHolder.getInstance().isPushTokenResended()));
            assertFalse(AppPreferencesHolder.getInstance().getPushRegisteredToken().isEmpty());
            push("p1", "Pushed title");
            Notification shown = notifications.getActiveNotifications()[0].getNotification();
            assertEquals("Pushed title", shown.tickerText.toString());

            Intent open = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(NewsDetailActivity.class.getName(), open.getComponent().getClassName());
            Robolectric.buildActivity(NewsDetailActivity.class, open).setup();
            assertTrue(LocalServer.await(() -> !server.requestsFor("/news/getbodyinfo").isEmpty()));
            assertEquals("nid=p1", server.requestsFor("/news/getpushnews").get(0).query);
            // the news is asked for once, its body once, and it is kept in the push history
            assertEquals(1, server.requestsFor("/news/getbodyinfo").size());
            assertEquals("Pushed title", PushManagerFactory.getInstance().getCachedNews().get(0).title);
            assertEquals(0, notifications.getActiveNotifications().length);
        }
    }

    @Test
    public void secondPushOpensTheMessageBoxWithThePushedList() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/getpushlist", "{\"errno\":0,\"data\":{\"st\":\"5\",\"hasmore\":false,\"news\":["
                    + "{\"nid\":\"p2\",\"title\":\"Second title\"},{\"nid\":\"p1\",\"title\":\"First title\"}]}}");
            startPushService();
            push("p1", "First title");
            push("p2", "Second title");
            Notification shown = notifications.getActiveNotifications()[0].getNotification();
            assertEquals("Second title", shown.tickerText.toString());

            Intent open = shadowOf(shown.contentIntent).getSavedIntent();
            assertEquals(MessageBoxActivity.class.getName(), open.getComponent().getClassName());
            MessageBoxActivity box = Robolectric.buildActivity(MessageBoxActivity.class, open).setup().get();
            assertTrue(LocalServer.await(() -> texts(box.getWindow().getDecorView()).contains("First title")));
            assertTrue(texts(box.getWindow().getDecorView()).contains("Second title"));
            // the list is asked for once, not again after each answer
            assertFalse(LocalServer.await(() -> server.requestsFor("/news/getpushlist").size() > 1));
        }
    }

    @Test
    public void theMainScreenStartsTheInAppServiceAndItsMenuSwitchesPushOff() throws Exception {
        try {
            SmartNewsActivity main = UserMenu.start();
            // once started, the main screen tells the push receiver, which starts the in-app service
            assertTrue(LocalServer.await(() -> started(InAppService.class)));

            PushManagerActivity settings = UserMenu.tap(main, R.id.imgPushMsgSetting);
            settings.findViewById(R.id.news_push_check_box).performClick();
            assertFalse(AppPreferencesHolder.getInstance().isNewsPushEnabled());
            assertEquals(new ComponentName(app, VSPushService.class), shadowOf(app).getNextStoppedService().getComponent());
        } finally {
            AppPreferencesHolder.getInstance().setNewsPushEnabled(true);
        }
    }

    @Test
    public void theRingSwitchFollowsTheNewsPushSwitch() throws Exception {
        try {
            PushManagerActivity settings = UserMenu.tap(UserMenu.start(), R.id.imgPushMsgSetting);
            View ring = settings.findViewById(R.id.push_ring_check_box);
            assertTrue(ring.isEnabled());
            settings.findViewById(R.id.news_push_check_box).performClick();
            assertFalse(ring.isEnabled());
            settings.findViewById(R.id.news_push_check_box).performClick();
            assertTrue(ring.isEnabled());
        } finally {
            AppPreferencesHolder.getInstance().setNewsPushEnabled(true);
        }
    }

    /** Whether the app started the service, among the starts not looked at yet. */
    private boolean started(Class<?> service) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (new ComponentName(app, service).equals(intent.getComponent())) {
                return true;
            }
        }
        return false;
    }

    /** Starts the push service as the main screen does. */
    private void startPushService() {
        Robolectric.buildService(VSPushService.class, new Intent(app, VSPushService.class)
                .setAction("com.baidu.news.action.START_SERVICE")).create().startCommand(0, 1);
    }

    /** Hands a message to the app's push receiver as the push SDK does, and waits for it to be shown. */
    private void push(String nid, String title) throws Exception {
        app.sendBroadcast(new Intent(VSPushReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra("message", "{\"type\":1,\"push_type\":0,\"name\":\"hot\",\"nid\":\"" + nid
                        + "\",\"title\":\"" + title + "\"}"));
        assertTrue(LocalServer.await(() -> notifications.getActiveNotifications().length == 1
                && title.equals(notifications.getActiveNotifications()[0].getNotification().tickerText.toString())));
    }

    private static List<String> texts(View view) {
        List<String> texts = new java.util.ArrayList<String>();
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
