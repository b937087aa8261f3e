/*
 * Checks the usage log by making the app act, then reading back what LocalServer received on the
 * instant-log endpoint. The logs helper strips each post's "v=" prefix, URL-decodes the rest,
 * keeps the bodies whose "act" matches and parses them as JSON. Night mode is switched by tapping
 * its bar on a new SettingActivity each time, so each switch toggles the stored mode. The @After
 * method puts the mode back to light. The tests also rebuild LogServiceHolder's shared instance,
 * or restart its upload, to act out an app start.
 */
package com.baidu.news.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.news.LocalServer;
import com.baidu.news.UserMenu;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.media.RadioService;
import com.baidu.news.model.RadioList;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.model.RecommendPicList;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.AudioPlayActivity;
import com.baidu.news.ui.LocalNewsTest;
import com.baidu.news.ui.SettingActivity;
import com.baidu.newsgov.R;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's usage log: an action the user takes is recorded and posted to the statistics server's
 * instant log.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageLogTest {

    /**
     * The smallest success answer: errno 0 and nothing else.
     */
    private static final String OK = "{\"errno\":0}";

    /**
     * The view mode is shared and outlives a test. Resetting it to light means a test's first
     * switch always turns night on.
     */
    @After
    public void dayMode() {
        AppPreferencesHolder.getInstance().setViewMode(Theme.LIGHT);
    }

    @Test
    public void nightModeSwitchedInSettingsIsPostedToTheInstantLog() throws Exception {
        // answer() returns the server, so the answers can be chained inside the resource
        // declaration. This instant-log answer also hands out the token t1.
        try (LocalServer server = new LocalServer().answer("/stat/instantlog", "{\"errno\":0,\"token\":\"t1\"}")) {
            switchNightMode();
            assertTrue(LocalServer.await(() -> nightLogs(server).size() == 1));
            JSONObject posted = nightLogs(server).get(0);
            // The first switch from light gives night = 1, read from the first log entry's data.
            assertEquals(1, posted.getJSONArray("log").getJSONObject(0).getJSONObject("data").getInt("night"));
            assertEquals("newsgov", posted.getJSONObject("head").getString("pd"));

            // the app keeps the token the server gave; it stands for the head built at the next start or login
            assertTrue(LocalServer.await(() -> "t1".equals(StoreProvider.getPreferences().getString("log_token", null))));
            // Restarting the upload builds a new head after t1 has been stored, so the next post
            // carries that token.
            LogServiceHolder.getInstance().startUpload();
            switchNightMode();
            assertTrue(LocalServer.await(() -> nightLogs(server).size() == 2));
            // The second post's head carries the stored token t1.
            assertEquals("t1", nightLogs(server).get(1).getJSONObject("head").getString("token"));

            // signed in, the head names the session too
            Activity login = UserMenu.tap(UserMenu.start(), R.id.layoutUserInfo);
            // Signs in through the login form the user-info entry opens, with the same form layout
            // as the account tests.
            ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText("reader");
            form.getChildAt(1).performClick();
            switchNightMode();
            assertTrue(LocalServer.await(() -> nightLogs(server).size() == 3));
            JSONObject head = nightLogs(server).get(2).getJSONObject("head");
            assertEquals("t1", head.getString("token"));
            // Once signed in, the head's bduss matches the signed-in account's.
            assertEquals(UserAccountManager.getInstance().getAccount().bduss, head.getString("bduss"));
            // Signs out so the account state does not reach other tests.
            UserAccountManager.getInstance().logout();
        }
    }

    @Test
    public void logTheServerRefusedIsPostedAgainLater() throws Exception {
        // No answer is set for the instant log here, so the first post gets no success reply.
        try (LocalServer server = new LocalServer()) {
            switchNightMode();
            // the server has no instant log here: the retry comes one to two minutes later
            assertTrue(LocalServer.await(() -> {
                // Each poll moves Robolectric's main-looper clock forward 10 seconds. A retry one
                // to two minutes later therefore arrives within about 6 to 12 polls.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                return nightLogs(server).size() >= 2;
            }));
            List<JSONObject> logs = nightLogs(server);
            // The retried post repeats the first one's count_task, so it carries the same log
            // again.
            assertEquals(logs.get(0).getJSONArray("log").getJSONObject(0).getString("count_task"),
                    logs.get(1).getJSONArray("log").getJSONObject(0).getString("count_task"));
        }
    }

    @Test
    public void logLeftAtExitIsKeptInTheAppsOwnFolderAndPostedAtTheNextStart() throws Exception {
        try (LocalServer server = new LocalServer().answer("/stat/offlinelog", OK)) {
            // Releasing the holder and clearing its static instance makes the next getInstance
            // build a new holder, which acts as the app's exit and restart.
            LogServiceHolder.getInstance().release();
            ReflectionHelpers.setStaticField(LogServiceHolder.class, "instance", null);
            // External storage is reported mounted so that the missing external folder, checked
            // below, means the log was not put there.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            switchNightMode();
            // the server has no instant log here: the exit saves the log for the next start
            assertTrue(LocalServer.await(() -> nightLogs(server).size() == 1));
            // The second release acts as the exit that keeps the unsent log.
            LogServiceHolder.getInstance().release();
            ReflectionHelpers.setStaticField(LogServiceHolder.class, "instance", null);
            // Even with storage mounted, nothing is written to the newsgov/log folder on external
            // storage.
            assertFalse(new File(Environment.getExternalStorageDirectory(), "newsgov/log").exists());
            // Building a fresh holder acts as the next start, which posts the kept log to the
            // offline-log endpoint exactly once.
            LogServiceHolder.getInstance();
            assertTrue(LocalServer.await(() -> server.requestsFor("/stat/offlinelog").size() == 1));
        }
    }

    @Test
    public void aPastProgramTappedOnTheRadioScreenIsLoggedWithoutANewsType() throws Exception {
        // The history panel's answer: one past program, a3, in channel c1.
        String past = "{\"errno\":0,\"data\":{\"news\":[{\"nid\":\"a3\",\"title\":\"Night bulletin\","
                + "\"mp3url\":\"http://localhost/a3.mp3\",\"channel_id\":\"c1\",\"imgurl\":{\"small\":{\"url\":\"http://localhost/s.png\"},"
                + "\"big\":{\"url\":\"http://localhost/b.png\"}}}]}}";
        try (LocalServer server = new LocalServer().answer("/stat/instantlog", OK).answer("/news/medianewsmore", past)) {
            Application app = RuntimeEnvironment.getApplication();
            // Robolectric does not bind services by itself. Registering the created service's
            // binder makes the player screen's bind reach it.
            RadioService service = Robolectric.buildService(RadioService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                    service.onBind(null));
            // The program the player opens with is built by hand, with the same image for the
            // small and big covers, and sent as the audio_model extra.
            RadioList.RadioModel program = new RadioList.RadioModel();
            program.setNid("a1");
            program.setTitle("Morning bulletin");
            program.setMp3url("http://localhost/a1.mp3");
            program.setChannel_id("c1");
            RadioList.RadioModel.ImgUrl cover = new RadioList.RadioModel.ImgUrl();
            RecommendPicList.Image image = new RecommendPicList.Image();
            image.url = "http://localhost/b.png";
            cover.setSmall(image);
            cover.setBig(image);
            program.setImgurl(cover);
            RadioTopic topic = new RadioTopic("news");
            topic.subtitle = "news";
            Intent intent = new Intent(app, AudioPlayActivity.class).putExtra("audio_model", program)
                    .putExtra("audio_topic", topic);
            View page = Robolectric.buildActivity(AudioPlayActivity.class, intent).setup().get().getWindow().getDecorView();
            // The history button loads the channel's past programs from the medianewsmore answer.
            page.findViewById(R.id.btnAudioHistory).performClick();
            assertTrue(LocalServer.await(() -> LocalNewsTest.find(page, "Night bulletin") != null));
            View row = LocalNewsTest.find(page, "Night bulletin");
            // Climbs from the title's TextView to the row that is a direct child of the ListView,
            // since performItemClick needs that row and its position.
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            ListView list = (ListView) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);

            assertTrue(LocalServer.await(() -> !logs(server, "user_action_list_click").isEmpty()));
            // The data object of the first list-click log entry.
            JSONObject click = logs(server, "user_action_list_click").get(0).getJSONArray("log").getJSONObject(0).getJSONObject("data");
            // The logged nid is c1, the program's channel_id, not its own nid a3.
            assertEquals("c1", click.getString("nid"));
            // Passing click.toString() as the message shows the logged data if a mark key is
            // present.
            assertFalse(click.toString(), click.has("mark"));
        }
    }

    private static void switchNightMode() {
        // A new SettingActivity each time, whose night-mode bar toggles the stored mode.
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.night_mode_item_bar).performClick();
    }

    /** The posts of the night mode action, each the JSON of its form field "v". */
    private static List<JSONObject> nightLogs(LocalServer server) {
        return logs(server, "user_action_setting_night");
    }

    /** The posts of action act, each the JSON of its form field "v". */
    private static List<JSONObject> logs(LocalServer server, String act) {
        // A body such as "v=%7B...%7D" becomes "{...}" after the prefix is cut and the text
        // decoded. The act filter is a plain substring match. A body that does not parse as JSON
        // fails the test with its text attached.
        return server.requestsFor("/stat/instantlog").stream()
                .map(request -> URLDecoder.decode(request.body.substring("v=".length()), StandardCharsets.UTF_8))
                .filter(v -> v.contains("\"act\":\"" + act + "\""))
                .map(v -> {
                    try {
                        return new JSONObject(v);
                    } catch (Exception e) {
                        // Turns the checked JSON exception into an assertion failure that shows
                        // the body.
                        throw new AssertionError(v, e);
                    }
                }).collect(Collectors.toList());
    }
}
