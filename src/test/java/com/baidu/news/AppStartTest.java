package com.baidu.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.news.city.City;
import com.baidu.news.ui.ChooseCityEnterActivity;
import com.baidu.news.ui.ChooseCityGuideActivity;
import com.baidu.news.ui.SmartNewsActivity;
import com.baidu.news.ui.widget.TabView;
import com.baidu.newsgov.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.NewsServer;

/**
 * Starts the news server's replacement (stubs/server on its data file, at the port of app_api_url,
 * the hosts that the code names reached through the proxy setting), then the app as Android would
 * on a fresh install: the manifest's application, then the launcher Activity of the MAIN/LAUNCHER
 * intent, then each Activity that the shown one starts on its own (its timers run on the main
 * looper), until none is started: the city guide. As a user, it opens the guide's city list (from
 * the server) and picks 成都, which opens the main screen. Prints the Activity shown and its
 * visible texts at each step, and those of the dialogs over the main screen, and writes
 * target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsOnTheCityGuideWithTheServersCitiesThenTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port = URI.create(EnvironmentConfig.appApiUrl).getPort();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + port);
        try (NewsServer server = new NewsServer(new File("stubs/server/data.json"), port)) {
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setClassName(launcher.packageName, launcher.name);
            Activity activity = follow(intent);
            print(activity);
            assertEquals(ChooseCityGuideActivity.class, activity.getClass());

            // The guide's button opens the cities of 四川省, as the server lists them.
            activity.findViewById(R.id.layout_choose_city_guide_choose_id).performClick();
            activity = start(shadowOf(app).getNextStartedActivity());
            ListView cities = (ListView) activity.findViewById(R.id.choose_city_listview);
            for (int i = 0; i < 100 && cities.getAdapter().getCount() < 2; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            List<String> texts = print(activity);
            assertEquals(ChooseCityEnterActivity.class, activity.getClass());
            assertTrue("the server's cities show", texts.containsAll(List.of("成都", "绵阳", "德阳")));

            // Picking 成都 opens the main screen.
            int chengdu = 0;
            while (!"成都".equals(((City) cities.getAdapter().getItem(chengdu)).name)) {
                chengdu++;
            }
            shadowOf(cities).performItemClick(chengdu);
            activity = follow(shadowOf(app).getNextStartedActivity());
            View screen = activity.getWindow().getDecorView();
            print(activity);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (!dialog.isShowing()) {
                    continue;
                }
                View window = dialog.getWindow().getDecorView();
                List<String> dialogTexts = new ArrayList<String>();
                collectTexts(window, dialogTexts);
                System.out.println("Dialog over it:");
                for (String text : dialogTexts) {
                    System.out.println("  " + text);
                }
                canvas.save();
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f,
                        (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
            File png = new File("target/app-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());

            assertEquals(SmartNewsActivity.class, activity.getClass());
            assertTrue("the channel tabs show", collectTexts(screen, new ArrayList<String>()) > 0);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /**
     * Starts the Activity of the intent, then each Activity that the shown one starts on its own
     * within 10 s of the app's time, until none is started; returns the last one.
     */
    private static Activity follow(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = null;
        while (intent != null) {
            activity = start(intent);
            intent = null;
            // In steps that leave the app's background threads time too.
            for (int i = 0; i < 20 && intent == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        return activity;
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Prints the Activity shown and its visible texts, and returns the texts. */
    private static List<String> print(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Showing: " + activity.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        return texts;
    }

    /** Adds the texts of the shown text views under view; returns how many are channel tabs. */
    private static int collectTexts(View view, List<String> texts) {
        int tabs = 0;
        if (view.isShown() && view.getGlobalVisibleRect(new Rect()) && view instanceof TextView
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
            tabs += view instanceof TabView ? 1 : 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tabs += collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return tabs;
    }
}
