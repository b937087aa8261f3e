package com.baidu.news.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.news.LocalServer;
import com.baidu.news.UserMenu;
import com.baidu.news.account.UserAccountManager;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.ui.SettingActivity;
import com.baidu.newsgov.R;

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

/**
 * The app's usage log: an action the user takes is recorded and posted to the statistics server's
 * instant log.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageLogTest {

    private static final String OK = "{\"errno\":0}";

    @After
    public void dayMode() {
        AppPreferencesHolder.getInstance().setViewMode(Theme.LIGHT);
    }

    @Test
    public void nightModeSwitchedInSettingsIsPostedToTheInstantLog() throws Exception {
        try (LocalServer server = new LocalServer().answer("/stat/instantlog", "{\"errno\":0,\"token\":\"t1\"}")) {
            switchNightMode();
            assertTrue(LocalServer.await(() -> nightLogs(server).size() == 1));
            JSONObject posted = nightLogs(server).get(0);
            assertEquals(1, posted.getJSONArray("log").getJSONObject(0).getJSONObject("data").getInt("night"));
            assertEquals("newsgov", posted.getJSONObject("head").getString("pd"));

            // the app keeps the token the server gave; it stands for the head built at the next start or login
            assertTrue(LocalServer.await(() -> "t1".equals(StoreProvider.getPreferences().getString("log_token", null))));
            LogServiceHolder.getInstance().startUpload();
            switchNightMode();
            assertTrue(LocalServer.await(() -> nightLogs(server).size() == 2));
            assertEquals("t1", nightLogs(server).get(1).getJSONObject("head").getString("token"));

            // signed in, the head names the session too
            Activity login = UserMenu.tap(UserMenu.start(), R.id.layoutUserInfo);
            ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText("reader");
            form.getChildAt(1).performClick();
            switchNightMode();
            assertTrue(LocalServer.await(() -> nightLogs(server).size() == 3));
            JSONObject head = nightLogs(server).get(2).getJSONObject("head");
            assertEquals("t1", head.getString("token"));
            assertEquals(UserAccountManager.getInstance().getAccount().bduss, head.getString("bduss"));
            UserAccountManager.getInstance().logout();
        }
    }

    @Test
    public void logTheServerRefusedIsPostedAgainLater() throws Exception {
        try (LocalServer server = new LocalServer()) {
            switchNightMode();
            // the server has no instant log here: the retry comes one to two minutes later
            assertTrue(LocalServer.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                return nightLogs(server).size() >= 2;
            }));
            List<JSONObject> logs = nightLogs(server);
            assertEquals(logs.get(0).getJSONArray("log").getJSONObject(0).getString("count_task"),
                    logs.get(1).getJSONArray("log").getJSONObject(0).getString("count_task"));
        }
    }

    private static void switchNightMode() {
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.night_mode_item_bar).performClick();
    }

    /** The posts of the night mode action, each the JSON of its form field "v". */
    private static List<JSONObject> nightLogs(LocalServer server) {
        return server.requestsFor("/stat/instantlog").stream()
                .map(request -> URLDecoder.decode(request.body.substring("v=".length()), StandardCharsets.UTF_8))
                .filter(v -> v.contains("\"act\":\"user_action_setting_night\""))
                .map(v -> {
                    try {
                        return new JSONObject(v);
                    } catch (Exception e) {
                        throw new AssertionError(v, e);
                    }
                }).collect(Collectors.toList());
    }
}
