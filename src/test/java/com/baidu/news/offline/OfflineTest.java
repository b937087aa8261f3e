/*
 * Runs offline reading end to end under Robolectric, with a LocalServer answering the news API and
 * Wi-Fi reported before each test. The main test unticks all channels and ticks one. It runs the
 * download service by hand through startAndRunDownload. It then drops the network and the tag
 * manager's memory and reads the stored article from a fresh main screen. The second test runs a
 * download with no feed answered and follows the failure notification back to the user menu. The
 * third checks that the offline screen draws its rows and count bar in the light colour after
 * night mode ends while it is stopped.
 */
package com.baidu.news.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.news.LocalServer;
import com.baidu.news.UserMenu;
import com.baidu.news.model.News;
import com.baidu.news.model.TextPart;
import com.baidu.news.tag.TagTopicManagerHolder;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.NewsDetailActivity;
import com.baidu.news.ui.SmartNewsActivity;
import com.baidu.newsgov.R;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Offline reading: the user picks channels on the offline screen and starts the download; the
 * download service fetches them and stores the news; later they are read with no network.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    /**
     * Feed reply with errno 0 and two items, n1 and n2, each with a single text part. The first
     * test expects n1's title and body to be read back offline.
     */
    private static final String FEED = "{\"errno\":0,\"data\":{\"ts\":\"1\",\"news\":["
            + "{\"nid\":\"n1\",\"title\":\"Offline title one\",\"content\":[{\"type\":\"text\",\"data\":\"Body one\"}]},"
            + "{\"nid\":\"n2\",\"title\":\"Offline title two\",\"content\":[{\"type\":\"text\",\"data\":\"Body two\"}]}]}}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the tests can change the network the app is told about.
     */
    private final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);

    @Before
    public void onWifi() {
        // Reports a connected Wi-Fi network before every test, so the download starts with a
        // network present.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void chosenChannelIsDownloadedAndReadWithoutNetwork() throws Exception {
        // the main screen's menu opens the offline screen; the server is not up yet, so the main
        // screen's own lists stay empty and what is read later comes from the download
        OfflineManageActivity screen = UserMenu.tap(UserMenu.start(), R.id.imgOfflineSetting);
        // try-with-resources closes the server when the test ends, also when an assertion throws.
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/recommendlist", FEED);
            // the default channels are ticked: untick them all, tick the first tag channel
            screen.findViewById(R.id.chxSelectAll).performClick();
            ListView channels = screen.findViewById(R.id.listTopicItems);
            // Starts at 1, so the entry at position 0 is never picked. The loop stops at the first
            // entry whose news type is 22.
            int position = 1;
            while (((NavigateEntry) channels.getItemAtPosition(position)).getNewsType() != 22) {
                position++;
            }
            // The name is both the topic sent to the server and the text looked for on the main
            // screen later.
            String channel = ((NavigateEntry) channels.getItemAtPosition(position)).getName();
            // getChildAt(position) is the row for that position only while the list's first row is
            // its first child, as on an unscrolled list.
            channels.performItemClick(channels.getChildAt(position), position, position);
            startAndRunDownload(screen);

            // The body is URL-decoded first, so a channel name with spaces or non-ASCII characters
            // still matches its topic= parameter.
            assertTrue(server.requestsFor("/news/recommendlist").stream().anyMatch(
                    request -> URLDecoder.decode(request.body, StandardCharsets.UTF_8).contains("topic=" + channel)));
            assertEquals(app.getString(R.string.offlineFinished), notificationText());

            // no network any more, and the app's memory is gone as after a new start
            server.close();
            // A null active network means no connection at all.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            // Dropping the tag manager's state makes the list below depend on what the download
            // stored.
            TagTopicManagerHolder.getInstance().release();
            SmartNewsActivity main = Robolectric.buildActivity(SmartNewsActivity.class,
                    new Intent(app, SmartNewsActivity.class)).setup().get();
            find(main.getWindow().getDecorView(), channel).performClick();
            // One-element array, because the lambda can capture only effectively final locals and
            // must hand the found view back.
            View[] title = new View[1];
            assertTrue(LocalServer.await(() -> (title[0] = find(main.getWindow().getDecorView(), "Offline title one")) != null));
            View item = title[0];
            // Climbs from the title text to the list's direct child, the row, because
            // performItemClick and getPositionForView work on rows.
            while (!(item.getParent() instanceof ListView)) {
                item = (View) item.getParent();
            }
            ListView list = (ListView) item.getParent();
            list.performItemClick(item, list.getPositionForView(item), 0);
            // Robolectric records the start instead of launching it, so the intent is taken here
            // and the article activity is built from it below.
            Intent article = shadowOf(main).getNextStartedActivity();
            List<News> news = article.getParcelableArrayListExtra("news_list");
            // The first part of the first item must be its text body, which here could only come
            // from the download.
            assertEquals("Body one", ((TextPart) news.get(0).parts.get(0)).text);
            // isFinishing would be true if the article activity finished itself during setup.
            assertFalse("the article page stays open", Robolectric.buildActivity(NewsDetailActivity.class, article)
                    .setup().get().isFinishing());
        }
    }

    @Test
    public void downloadWhoseChannelsAllFailIsNotifiedAsFailed() throws Exception {
        // No answer is registered on this server, so the channels the download asks for get no
        // feed and the run is expected to end in the failed notification.
        try (LocalServer server = new LocalServer()) {
            OfflineManageActivity screen = UserMenu.tap(UserMenu.start(), R.id.imgOfflineSetting);
            startAndRunDownload(screen);
            assertEquals(app.getString(R.string.offlineFailed), notificationText());

            // the notification opens the main screen on the user menu, where the download is
            Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
            SmartNewsActivity main = UserMenu.start(shadowOf(shown.contentIntent).getSavedIntent());
            UserMenu.settle();
            // isShown is true only if the button and every ancestor are visible, so this proves
            // the user menu is open.
            assertTrue(main.findViewById(R.id.imgOfflineSetting).isShown());
        }
    }

    /**
     * Taps start, then acts as Android for the download service: binds it, creates it and hands it
     * each start the app sends until it stops itself.
     */
    @Test
    public void screenComingBackFromNightModeIsLightAgain() {
        // Night mode is chosen before setup, so the screen is first drawn dark.
        AppPreferencesHolder.getInstance().setViewMode(Theme.NIGHT);
        ActivityController<OfflineManageActivity> controller = Robolectric.buildActivity(OfflineManageActivity.class)
                .setup();
        // night mode is turned off while the screen is in the background
        controller.pause().stop();
        AppPreferencesHolder.getInstance().setViewMode(Theme.LIGHT);
        controller.restart().start().resume();
        OfflineManageActivity screen = controller.get();
        ListView channels = screen.findViewById(R.id.listTopicItems);
        int light = app.getResources().getColor(R.color.list_bg_color);
        // getView with a null convertView builds a fresh row, so its background shows the colour
        // the adapter uses now.
        assertEquals(light, ((ColorDrawable) channels.getAdapter().getView(0, null, channels).getBackground()).getColor());
        assertEquals(light, ((ColorDrawable) screen.findViewById(R.id.layoutOfflineCount).getBackground()).getColor());
        controller.pause().stop().destroy();
    }

    /**
     * The service is installed before the click, so the screen's bindService finds its binder, and
     * it is created after the click. Each pass waits for either a start sent to the service or a
     * recorded stop. A start is delivered with the next start id, numbered 1, 2 and so on as
     * Android does. A stop with no start pending destroys the service and returns. A false result
     * from the wait means the service never stopped, and the test fails.
     */
    private void startAndRunDownload(OfflineManageActivity screen) throws Exception {
        ServiceController<OfflineDownloadService> service = installService();
        screen.findViewById(R.id.btnOneKeyToStart).performClick();
        service.create();
        Intent[] next = new Intent[1];
        // The || short-circuits: pending starts are handled first, and a queued stop is consumed
        // only once no start is left.
        for (int id = 1; LocalServer.await(() -> (next[0] = nextDownloadStart()) != null
                || shadowOf(app).getNextStoppedService() != null); id++) {
            if (next[0] == null) {
                service.destroy();
                return;
            }
            service.withIntent(next[0]).startCommand(0, id);
        }
        throw new AssertionError("the download service did not stop");
    }

    /** The next start the app asked of the download service, passing over the main screen's services. */
    private Intent nextDownloadStart() {
        Intent intent;
        // Pops started-service intents one by one and drops those for other components, until one
        // for OfflineDownloadService appears or the queue is empty, which returns null. Dropped
        // intents are gone from the queue.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !new ComponentName(app, OfflineDownloadService.class).equals(intent.getComponent()));
        return intent;
    }

    /** The download service as Android would bind it. */
    private ServiceController<OfflineDownloadService> installService() {
        // buildService makes the instance without calling onCreate. Its onBind binder is
        // registered, so a bindService to that component gets it.
        ServiceController<OfflineDownloadService> service = Robolectric.buildService(OfflineDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OfflineDownloadService.class),
                service.get().onBind(null));
        return service;
    }

    private String notificationText() {
        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Text of the first notification shown, read from its EXTRA_TEXT extra.
        return shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * Depth-first search in child order. It returns the first shown TextView (buttons included)
     * whose text equals the given text exactly, or null. isShown also requires every ancestor to
     * be visible, so views on hidden pages are skipped.
     */
    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
