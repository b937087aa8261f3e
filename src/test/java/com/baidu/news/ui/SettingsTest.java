/*
 * Drives the settings screen from the main screen's menu and checks what each setting does to the
 * stored preferences, to the views and to the events posted on the default EventBus. OpenScreen is
 * registered for the theme, ratio and back events and records them in arrival order, so the first
 * test reads them by index: night mode, then title size, then back. That test writes a file into
 * the image loader's disc cache so the cache size can be measured and cleared. Its finally block
 * unregisters the listener and stores light mode and title size flag 1 again before later tests
 * run. The other two tests answer the version check and feedback requests from a LocalServer and
 * read what the dialog, the about screen and the posted form hold.
 */
package com.baidu.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.news.LocalServer;
import com.baidu.news.UserMenu;
import com.baidu.news.event.BackEvent;
import com.baidu.news.event.RatioEvent;
import com.baidu.news.event.ThemeEvent;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** An open screen: it hears what the settings post. */
    public static class OpenScreen {
        /**
         * Filled in the order the bus delivers; the first test reads index 0 as the theme event, 1
         * as the ratio event and 2 as the back event, so any other event of these types posted in
         * between would shift them.
         */
        public final List<Object> events = new ArrayList<Object>();

        public void onEvent(ThemeEvent event) {
            events.add(event);
        }

        public void onEvent(RatioEvent event) {
            events.add(event);
        }

        public void onEvent(BackEvent event) {
            events.add(event);
        }
    }

    /**
     * Used for the notification service and for the shadow that records started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsSwitchNightModeTitleSizeAndClearTheCache() throws Exception {
        // An image the app has cached.
        File cached = ImageLoader.getInstance().getDiscCache().get("http://localhost/image1.png");
        // The cache file's directory may not exist yet; creating it lets the write below succeed.
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 300 KB of zero bytes gives the cache a nonzero size to measure before the clear.
            out.write(new byte[300 * 1024]);
        }
        OpenScreen screen = new OpenScreen();
        // Registered before any screen starts, so every event of the three types posted during the
        // test is recorded.
        EventBus.getDefault().register(screen, ThemeEvent.class, RatioEvent.class, BackEvent.class);
        try {
            // On a channel other than the first, the main screen's menu opens the settings.
            SmartNewsActivity main = UserMenu.start();
            ViewPager pager = main.findViewById(R.id.pager);
            // The pager index of that channel is kept to prove that opening and closing the
            // settings leaves the feed on it.
            int tab = ChannelFeedTest.show(main, "\u4e2d\u592e");
            SettingActivity settings = UserMenu.tap(main, R.id.layoutSetting);
            assertEquals(tab, pager.getCurrentItem());
            TextView cacheSize = settings.findViewById(R.id.cache_size_text_view);
            // The screen measures the cache when it opens.
            assertTrue(LocalServer.await(() -> cacheSize.getText().toString().endsWith("M")));

            // The click goes to the whole row, not the check box; the stored mode, the box and the
            // first recorded event must all agree.
            settings.findViewById(R.id.night_mode_item_bar).performClick();
            assertEquals(Theme.NIGHT, AppPreferencesHolder.getInstance().getViewMode());
            assertTrue(((CheckBox) settings.findViewById(R.id.night_mode_check_box)).isChecked());
            assertEquals(Theme.NIGHT, ((ThemeEvent) screen.events.get(0)).theme);

            // The big size stores 20 as the title font size and posts a ratio event carrying the
            // same 20.
            settings.findViewById(R.id.font_big_radiobtn).performClick();
            assertEquals(20f, AppPreferencesHolder.getInstance().getTitleFontSize(), 0f);
            assertEquals(20f, ((RatioEvent) screen.events.get(1)).ratio, 0f);

            settings.findViewById(R.id.empty_cache_item_bar).performClick();
            // The clear is awaited, not checked at once: the test passes only when the file is
            // gone and the size text reads 0.0M together.
            assertTrue(LocalServer.await(() -> !cached.exists() && "0.0M".equals(cacheSize.getText().toString())));
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Exactly one notification must exist after the clear; any other notification posted
            // in this test would fail the check.
            assertEquals(1, shadowOf(notifications).getAllNotifications().size());

            settings.findViewById(R.id.back_text_view).performClick();
            // The back row both finishes the settings and posts the third recorded event.
            assertTrue(settings.isFinishing());
            assertTrue(screen.events.get(2) instanceof BackEvent);

            // Back on the main screen, a second tap on the menu button closes the menu, and so does
            // the back key; the feed keeps its channel.
            View button = main.findViewById(R.id.btnShowMoreSetting);
            // The button's top-left corner in the window, offset by 10 pixels below, puts the
            // touch inside it.
            int[] at = new int[2];
            button.getLocationInWindow(at);
            long now = SystemClock.uptimeMillis();
            // A down and an up 50 ms later go through the activity's touch dispatch, not
            // performClick, so the tap is handled the way a finger's would be.
            main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10, 0));
            main.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10, 0));
            // settle runs after each toggle, before isShown is read.
            UserMenu.settle();
            assertFalse(main.findViewById(R.id.layoutSetting).isShown());
            // The menu is opened again so the back key can be tried on it.
            button.performClick();
            UserMenu.settle();
            assertTrue(main.findViewById(R.id.layoutSetting).isShown());
            // The back key is sent as a down then an up; it must close the menu without finishing
            // the activity.
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            UserMenu.settle();
            assertFalse(main.findViewById(R.id.layoutSetting).isShown());
            assertFalse(main.isFinishing());
            assertEquals(tab, pager.getCurrentItem());
        } finally {
            EventBus.getDefault().unregister(screen);
            AppPreferencesHolder.getInstance().setViewMode(Theme.LIGHT);
            AppPreferencesHolder.getInstance().setTitleFontSizeFlag(1);
        }
    }

    @Test
    public void versionCheckShowsTheServedVersionAndAboutOpens() throws Exception {
        // try-with-resources closes the server even when an assertion fails; the reply offers
        // version 9.9 with a description.
        try (LocalServer server = new LocalServer().answer("/news/versioncheck",
                "{\"errno\":0,\"data\":{\"software\":{\"version\":\"9.9\",\"desc\":\"Faster pages\","
                        + "\"url\":\"http://localhost/app.apk\",\"size\":1000}}}")) {
            SettingActivity settings = UserMenu.tap(UserMenu.start(), R.id.layoutSetting);
            settings.findViewById(R.id.version_item_bar).performClick();
            // The dialog appears only after the server's reply, so it is awaited before it is
            // read.
            assertTrue(LocalServer.await(() -> ShadowDialog.getLatestDialog() != null));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The title joins the served version with " is available".
            assertEquals("9.9 is available", ((TextView) dialog.findViewById(R.id.title_text_view)).getText().toString());
            assertEquals("Faster pages", ((TextView) dialog.findViewById(R.id.content_text_view)).getText().toString());

            settings.findViewById(R.id.about_item_bar).performClick();
            // Robolectric records a started activity instead of launching it, so the intent is
            // read here and the about screen is built from it by hand.
            Intent about = shadowOf(app).getNextStartedActivity();
            assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
            AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
            assertTrue(((TextView) aboutScreen.findViewById(R.id.content_text_view)).getText().toString().startsWith("News"));
        }
    }

    @Test
    public void feedbackIsPostedToTheServer() throws Exception {
        try (LocalServer server = new LocalServer().answer("/news/feedback", "{\"errno\":0}")) {
            SettingActivity settings = UserMenu.tap(UserMenu.start(), R.id.layoutSetting);
            settings.findViewById(R.id.feedback_item_bar).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();

            // A send with empty fields must only toast; the later read of request 0 relies on this
            // send posting nothing.
            feedback.findViewById(R.id.send_text_view).performClick();
            assertEquals("Please write your feedback first", ShadowToast.getTextOfLatestToast());

            ((EditText) feedback.findViewById(R.id.content_edit_text)).setText("Bigger pictures please");
            ((EditText) feedback.findViewById(R.id.contact_edit_text)).setText("me@example.com");
            feedback.findViewById(R.id.send_text_view).performClick();
            assertTrue(LocalServer.await(() -> "Thanks for your feedback".equals(ShadowToast.getTextOfLatestToast())));
            // The form body is URL-encoded: spaces turn into + and @ into %40, which the two
            // checks below expect.
            String body = server.requestsFor("/news/feedback").get(0).body;
            assertTrue(body.contains("msg=Bigger+pictures+please"));
            assertTrue(body.contains("contact=me%40example.com"));
        }
    }
}
