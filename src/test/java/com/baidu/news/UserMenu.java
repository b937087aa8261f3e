package com.baidu.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.baidu.news.ui.SmartNewsActivity;
import com.baidu.newsgov.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen of a user who has picked a city, and the user menu that its title bar's menu
 * button shows: the screens of the menu are reached from there, as a user reaches them.
 */
public final class UserMenu {

    private UserMenu() {
    }

    /** Starts the main screen with intent, as the launcher's screen hands over to it. */
    public static SmartNewsActivity start(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_location_guide", false).commit();
        return Robolectric.buildActivity(SmartNewsActivity.class, intent).setup().get();
    }

    public static SmartNewsActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), SmartNewsActivity.class));
    }

    /** Taps the menu button, taps the menu's entry and starts the screen that the tap asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T tap(SmartNewsActivity main, int entry) throws Exception {
        main.findViewById(R.id.btnShowMoreSetting).performClick();
        settle();
        View view = main.findViewById(entry);
        assertTrue("the menu shows the entry", view.isShown());
        Thread.sleep(401); // the menu takes no tap within 400 ms of its last one
        view.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Lets a menu finish sliding. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
