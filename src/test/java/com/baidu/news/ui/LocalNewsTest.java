/*
 * Walks the local-news flow under Robolectric: the first-run guide from IndexActivity through
 * ChooseCityGuideActivity to ChooseCityEnterActivity, and the 本地 tab of SmartNewsActivity with its
 * weather header, city change, paging and failed refresh. Each test stages answers on a
 * LocalServer, opens its Activities through open so closeActivities can destroy them afterwards,
 * and finds text by walking view trees with find. The chosen city lives in the location_id and
 * location_displayName preferences, set before each test by pickedChengdu; the screens read and
 * write them, and the tests check that the id reaches the server.
 */
package com.baidu.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.news.LocalServer;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Local news: the first-run city guide picks a city from the server's list, and the local channel
 * shows that city's weather and news, switches city, pages on and falls back to its cache.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNewsTest {

    /**
     * A shared weather answer with one forecast entry whose weather, temperature and PM2.5 value
     * and level the channel header is expected to show.
     */
    private static final String WEATHER = "{\"errno\":0,\"data\":{\"image\":\"\",\"weather\":[{\"date\":\"2024-01-01\","
            + "\"time\":\"08:00\",\"weather\":\"晴\",\"temperature\":\"12℃\",\"pm25\":{\"value\":\"35\",\"level\":\"优\"}}]}}";

    private final Application app = RuntimeEnvironment.getApplication();

    /** The Activities a test starts, closed after it so that none of them answers a later test's events. */
    private final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();

    /**
     * open runs setup() and records the controller, then returns the same controller so a caller
     * can chain get().
     */
    private <A extends Activity> ActivityController<A> open(ActivityController<A> controller) {
        shown.add(controller.setup());
        return controller;
    }

    @After
    public void closeActivities() {
        // Activities are destroyed in the order they were opened, each through pause and stop
        // first.
        for (ActivityController<?> controller : shown) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Robolectric gives each test a new Application but keeps the app's singletons; the location
     * one is pointed at this test's Application, as in a new process, and the user picked 成都.
     */
    @Before
    public void pickedChengdu() {
        LocationController.getInstance().context = app;
        // The id is what goes to the server and the display name is what the header shows, so both
        // are set.
        Utils.putPreference(app, "location_id", "6693");
        Utils.putPreference(app, "location_displayName", "成都");
    }

    @Test
    public void firstRunGuideSavesTheCityPickedFromTheServerList() throws Exception {
        Utils.putPreference(app, "location_id", "");
        // A fresh install: the guide is due (set through the app's own store, which may be older than this test).
        StoreProvider.getPreferences().putBoolean("key_location_guide", true);
        // Committing writes the flag before IndexActivity reads it.
        StoreProvider.getPreferences().commit();
        try (LocalServer server = new LocalServer()) {
            // The area list for the guide: two cities, neither with sub-areas.
            server.answer("/news/getareaconf", "{\"errno\":0,\"data\":{\"area\":["
                    + "{\"id\":\"6693\",\"name\":\"成都\",\"hasmore\":false},{\"id\":\"6694\",\"name\":\"绵阳\",\"hasmore\":false}]}}");
            // The index screen is expected to start the city guide on its own.
            open(Robolectric.buildActivity(IndexActivity.class, new Intent(app, IndexActivity.class)));
            // A one-element array lets the lambda store the Intent it polls out of the shadow's
            // queue.
            Intent[] next = new Intent[1];
            assertTrue(LocalServer.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
            assertEquals(ChooseCityGuideActivity.class.getName(), next[0].getComponent().getClassName());

            Activity guide = open(Robolectric.buildActivity(ChooseCityGuideActivity.class, next[0])).get();
            // The choose button starts the city list for a result; its Intent is taken from the
            // guide's shadow.
            guide.findViewById(R.id.layout_choose_city_guide_choose_id).performClick();
            Intent enter = shadowOf(guide).getNextStartedActivityForResult().intent;
            Activity cities = open(Robolectric.buildActivity(ChooseCityEnterActivity.class, enter)).get();
            ListView list = (ListView) cities.findViewById(R.id.choose_city_listview);
            assertTrue(LocalServer.await(() -> find(list, "绵阳") != null));
            // The city list asks for the area with id 6692 and titles itself 四川省.
            assertEquals("id=6692", server.requestsFor("/news/getareaconf").get(0).query);
            assertEquals("四川省", ((TextView) cities.findViewById(R.id.title_text_view)).getText().toString());

            // A click at position 1 is expected to save 成都 and move on to SmartNewsActivity.
            shadowOf(list).performItemClick(1);
            assertEquals("6693", Utils.getPreference(app, "location_id"));
            assertEquals("成都", Utils.getPreference(app, "location_displayName"));
            assertEquals(SmartNewsActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // Having saved the city, the list page closes itself.
            assertTrue(cities.isFinishing());
        }
    }

    @Test
    public void localChannelShowsTheCitysWeatherAndNews_andReloadsForANewCity() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/weather", WEATHER);
            server.answer("/news/localnewslist", "{\"errno\":0,\"data\":{\"news\":["
                    + "{\"nid\":\"L1\",\"title\":\"Metro line opens\",\"ts\":\"1700000000001\"}]}}");
            server.answer("/news/getareaconf", "{\"errno\":0,\"data\":{\"area\":[{\"id\":\"6692\",\"name\":\"四川省\",\"hasmore\":true}]}}");
            server.answer("/news/suggestion", "{\"errno\":0,\"data\":{\"area\":["
                    + "{\"id\":\"6694\",\"name\":\"绵阳\",\"type\":\"area\",\"address\":\"四川省绵阳市\"}]}}");
            // Weather, news, province list and search suggestion are all staged before the channel
            // opens.
            Activity main = openLocalChannel();
            View screen = main.getWindow().getDecorView();
            assertTrue(LocalServer.await(() -> find(screen, "Metro line opens") != null));
            // ids and texts are paired by index: city, temperature, weather, PM2.5 value and
            // level.
            int[] ids = {R.id.showcity, R.id.txtViewTemperature, R.id.weather_info, R.id.pm_levelnum, R.id.pm_level};
            String[] texts = {"成都", "12℃", "晴", "35", "优"};
            for (int i = 0; i < ids.length; i++) {
                assertEquals(texts[i], ((TextView) main.findViewById(ids[i])).getText().toString());
            }
            // The trailing & pins the whole value, so a longer id starting with 6693 would not
            // pass.
            assertTrue(server.requestsFor("/news/localnewslist").get(0).body.contains("loc=6693&"));
            assertTrue(server.requestsFor("/news/weather").get(0).query.contains("id=6693&"));

            // The header's city opens the city list; a search picks 绵阳.
            main.findViewById(R.id.city_layout).performClick();
            Intent choose = shadowOf(app).getNextStartedActivity();
            // The test reads cityListView and searchEditText directly, as fields of the chooser.
            ChooseCityActivity chooser = open(Robolectric.buildActivity(ChooseCityActivity.class, choose)).get();
            assertTrue(LocalServer.await(() -> find(chooser.cityListView, "四川省") != null));
            // Typing 绵 is expected to bring the suggestion list, whose rows show the full address.
            chooser.searchEditText.setText("绵");
            assertTrue(LocalServer.await(() -> find(chooser.cityListView, "四川省绵阳市") != null));
            shadowOf(chooser.cityListView).performItemClick(0);
            assertTrue(chooser.isFinishing());
            assertEquals("6694", Utils.getPreference(app, "location_id"));

            // The news list is staged again before the result returns, so the reload for the new
            // city gets the new story.
            server.answer("/news/localnewslist", "{\"errno\":0,\"data\":{\"news\":["
                    + "{\"nid\":\"M1\",\"title\":\"Science city grows\",\"ts\":\"1700000000001\"}]}}");
            // receiveResult delivers RESULT_OK for the chooser's Intent to the main screen, which
            // is expected to reload the channel.
            shadowOf(main).receiveResult(choose, Activity.RESULT_OK, null);
            assertTrue(LocalServer.await(() -> find(screen, "Science city grows") != null));
            assertEquals("绵阳", ((TextView) main.findViewById(R.id.showcity)).getText().toString());
            List<LocalServer.Request> lists = server.requestsFor("/news/localnewslist");
            // The last list request is the reload, and it must carry the new id.
            assertTrue(lists.get(lists.size() - 1).body.contains("loc=6694&"));
        }
    }

    @Test
    public void nextPageFetchesUntitledItemsById_andAFailedRefreshKeepsTheCachedList() throws Exception {
        Utils.putPreference(app, "location_id", "6695");
        Utils.putPreference(app, "location_displayName", "德阳");
        try (LocalServer server = new LocalServer()) {
            StringBuilder news = new StringBuilder();
            // Twenty titled stories fill the first page.
            for (int i = 1; i <= 20; i++) {
                news.append("{\"nid\":\"L" + i + "\",\"title\":\"Story " + i + "\",\"ts\":\"1700000000001\"},");
            }
            server.answer("/news/weather", WEATHER);
            // The twenty-first item carries only its nid, with no title.
            server.answer("/news/localnewslist", "{\"errno\":0,\"data\":{\"news\":[" + news + "{\"nid\":\"L21\"}]}}");
            server.answer("/news/localnewsinfo", "{\"errno\":0,\"data\":{\"news\":["
                    + "{\"nid\":\"L21\",\"title\":\"Story 21\",\"ts\":\"1700000000001\"}]}}");
            Activity main = openLocalChannel();
            assertTrue(LocalServer.await(() -> find(main.getWindow().getDecorView(), "Story 1") != null));
            // The news list is the grandparent of the city header.
            ListView list = (ListView) main.findViewById(R.id.city_layout).getParent().getParent();
            // The footer is the list's last adapter position; a click on it asks for the next
            // page.
            int footer = list.getAdapter().getCount() - 1;
            list.performItemClick(list.getAdapter().getView(footer, null, list), footer, 0);
            // footer + 2 is the old count plus one: the single untitled item, fetched by id and
            // added.
            assertTrue(LocalServer.await(() -> list.getAdapter().getCount() == footer + 2));
            // The untitled item's id is sent as the nids parameter of the info request.
            assertTrue(server.requestsFor("/news/localnewsinfo").get(0).body.contains("nids=L21&"));

            // The list now fails, so the refresh below gets an error.
            server.answer("/news/localnewslist", "{\"errno\":3}");
            main.findViewById(R.id.refresh_image_button).performClick();
            assertTrue(LocalServer.await(() -> "Server error, please try again later".equals(ShadowToast.getTextOfLatestToast())));
            // The count stays at its value after the page load, so the failed refresh leaves the
            // cached list as it was.
            assertEquals(footer + 1, list.getAdapter().getCount());
        }
    }

    /** The main screen with the 本地 tab chosen. */
    private Activity openLocalChannel() throws Exception {
        // The guide flag is turned off in the default shared preferences, so the main screen opens
        // with the guide marked done.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key_location_guide", false).commit();
        Activity main = open(Robolectric.buildActivity(SmartNewsActivity.class, new Intent(app, SmartNewsActivity.class))).get();
        // The tab bar may fill after a delay, so the 本地 tab is awaited before it is pressed.
        assertTrue(LocalServer.await(() -> find(main.getWindow().getDecorView(), "本地") != null));
        find(main.getWindow().getDecorView(), "本地").performClick();
        return main;
    }

    /** The shown text view under view whose text is text, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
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
