/*
 * Drives the search screens under Robolectric against a LocalServer with canned answers. It covers
 * hot words, typed suggestions, results with a next page, the search history, and a search channel
 * whose further results are fetched by nid. Activities are opened through open, which records
 * their controllers for closeActivities. That teardown also clears the HTTP proxy properties one
 * test sets. shows walks a view tree for a visible TextView with exact text and serves as the wait
 * condition in many tests. The channel tests use ChannelFeedTest's helpers to find a channel's
 * tab, page and list.
 */
package com.baidu.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.LocalServer;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.search.SearchManagerProvider;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Search: the search page lists the server's hot words, suggests words for what is typed, opens
 * the results of a query and keeps the query in the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Two hot words, Hot one and Hot two, shared by the tests that wait for either of them.
     */
    private static final String HOT_WORDS = "{\"errno\":0,\"data\":{\"news\":["
            + "{\"nid\":\"h1\",\"title\":\"Hot one\"},{\"nid\":\"h2\",\"title\":\"Hot two\"}]}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();

    @After
    public void closeActivities() {
        // Cleared before the activities close. A proxy set in
        // searchesFromTheMainScreenAndKeepsTheHistory would otherwise route later tests' HTTP
        // traffic through it.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        for (ActivityController<?> controller : shown) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * In one pass it covers hot words, typed suggestions, a tapped suggestion's results, the query
     * in the history, and back to the main screen.
     */
    @Test
    public void searchesFromTheMainScreenAndKeepsTheHistory() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key_location_guide", false).commit();
        try (LocalServer server = new LocalServer()) {
            // The suggestions come from an outside service that the code names by its host; this
            // machine's server stands in for it as the HTTP proxy.
            System.setProperty("http.proxyHost", "localhost");
            // The proxy port is appApiUrl's port, which is where this test's server is reached.
            System.setProperty("http.proxyPort", "" + URI.create(EnvironmentConfig.appApiUrl).getPort());
            server.answer("/news/hotwordnews", HOT_WORDS);
            // The suggestion answer is a script call whose s array holds the two suggestions for
            // rain.
            server.answer("/su", "window.baidu.sug({q:\"rain\",p:false,s:[\"rain today\",\"rain tomorrow\"]});");
            server.answer("/news/searchnews", "{\"errno\":0,\"data\":{\"st\":\"1\",\"hasmore\":false,\"news\":["
                    + "{\"nid\":\"s1\",\"title\":\"Rain falls all day\"}]}}");
            Activity main = open(SmartNewsActivity.class, new Intent(app, SmartNewsActivity.class));

            main.findViewById(R.id.btnSearchOnTitle).performClick();
            assertTrue("the hot words show", LocalServer.await(() -> shows(main, "Hot one")));

            EditText box = main.findViewById(R.id.edit_text);
            box.setText("rain");
            assertTrue("the suggestions show", LocalServer.await(() -> shows(main, "rain tomorrow")));
            // The typed word goes out as wd, followed by the fixed prod and ie values.
            assertEquals("wd=rain&prod=news&ie=utf-8", server.requestsFor("/su").get(0).query);

            // Drains the Intents recorded so far, so the next read returns only what the
            // suggestion tap starts.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the screens the main screen started on its own
            }
            ListView suggestions = main.findViewById(R.id.search_suggest_list);
            // Taps the first suggestion, rain today.
            suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
            Intent resultsIntent = shadowOf(app).getNextStartedActivity();
            assertEquals(SearchNewsActivity.class.getName(), resultsIntent.getComponent().getClassName());
            Activity results = open(SearchNewsActivity.class, resultsIntent);
            assertTrue("the results show", LocalServer.await(() -> shows(results, "Rain falls all day")));
            // The search uses the tapped suggestion, not the typed word: rain+today, first page
            // pn=0, 20 per page.
            assertTrue(server.requestsFor("/news/searchnews").get(0).query.startsWith("word=rain+today&pn=0&rn=20"));
            results.onBackPressed();

            // An empty box that is tapped again shows the history instead of suggestions.
            box.setText("");
            box.performClick();
            assertTrue("the history shows the query", LocalServer.await(() -> shows(main, "rain today")));

            main.onBackPressed();
            // Back leaves the search with the box hidden and the main screen's 推荐 tab showing.
            assertTrue("the main screen is back", LocalServer.await(() -> !box.isShown() && shows(main, "推荐")));
        }
    }

    /**
     * With no answer the hot words fail and show the retry prompt and a network toast. A tap on
     * the empty view retries once an answer exists.
     */
    @Test
    public void hotWordsThatFailToLoadCanBeRetried() throws Exception {
        // Hot words that another test left in the app's memory would show without a request.
        SearchManagerProvider.getInstance().getCachedNews().clear();
        try (LocalServer server = new LocalServer()) {
            // Opened with from_41widget set to true. No hot-word answer is registered yet, so the
            // first load fails.
            Activity search = open(SearchActivity.class, new Intent(app, SearchActivity.class).putExtra("from_41widget", true));
            String retry = app.getString(R.string.empty_prompt_text_view);
            assertTrue("the retry prompt shows", LocalServer.await(() -> shows(search, retry)));
            assertEquals(app.getString(R.string.network_exception), ShadowToast.getTextOfLatestToast());

            server.answer("/news/hotwordnews", HOT_WORDS);
            // Retries now that the answer is registered.
            search.findViewById(R.id.empty_view).performClick();
            assertTrue("the hot words show", LocalServer.await(() -> shows(search, "Hot two")));

            // Opened from the widget, back closes the search page.
            search.onBackPressed();
            // Opened from the widget, back finishes the search activity itself.
            assertTrue(search.isFinishing());
        }
    }

    /**
     * A search channel's list gives 20 titled results and 5 bare nids. A tap on the footer fetches
     * those 5 from recommendinfo, and the footer then reports that loading is done.
     */
    @Test
    public void aSearchChannelsFooterTellsTheEndOnceItsLastResultsAreIn() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key_location_guide", false).commit();
        NavigateItem rain = new NavigateItem(7, "rain", true);
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        channels.addDefaultItem(rain);
        try (LocalServer server = new LocalServer()) {
            // 20 results, then 5 the server names by their nid alone and tells of when asked.
            StringBuilder results = new StringBuilder();
            StringBuilder more = new StringBuilder();
            // For i up to 20, results gets a titled item, and after that only the nid. more gets
            // r21 to r25 titled, with a comma before each from r22 on, so it opens with r21.
            for (int i = 1; i <= 25; i++) {
                String nid = "{\"nid\":\"r" + i + "\"";
                String titled = nid + ",\"title\":\"Rain " + i + "\"}";
                results.append(i > 1 ? "," : "").append(i <= 20 ? titled : nid + "}");
                more.append(i > 21 ? "," : "").append(i > 20 ? titled : "");
            }
            server.answer("/news/recommendlist", "{\"errno\":0,\"data\":{\"hasmore\":true,\"news\":[" + results + "]}}");
            server.answer("/news/recommendinfo", "{\"errno\":0,\"data\":{\"news\":[" + more + "]}}");
            SmartNewsActivity main = open(SmartNewsActivity.class, new Intent(app, SmartNewsActivity.class));
            // Opens the channel's tab and returns its index, which titles and page use.
            int tab = ChannelFeedTest.show(main, "rain");
            assertTrue(LocalServer.await(() -> ChannelFeedTest.titles(main, tab).size() == 20));

            // The footer adds the last 5, and then tells that all are loaded.
            View page = ChannelFeedTest.page(main, tab).getView();
            ListView list = ChannelFeedTest.listOf(ChannelFeedTest.page(main, tab));
            View footer = page.findViewById(R.id.newsListFooter);
            // The footer is tapped as a list item at its own position.
            list.performItemClick(footer, list.getPositionForView(footer), 0);
            assertTrue(LocalServer.await(() -> ChannelFeedTest.titles(main, tab).contains("Rain 25")));
            // Once r25 is in, the footer text becomes loading_done_hint.
            assertEquals(app.getString(R.string.loading_done_hint),
                    ((TextView) footer.findViewById(R.id.footer_text)).getText().toString());
        } finally {
            channels.removeDefaultItem(rain);
        }
    }

    @Test
    public void aSearchChannelsArticlePagesFetchTheirNextPagesInTurn() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key_location_guide", false).commit();
        NavigateItem hail = new NavigateItem(7, "hail", true);
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        channels.addDefaultItem(hail);
        try (LocalServer server = new LocalServer()) {
            // 20 results, then 40 the server names by their nid alone and tells of 20 at a time.
            StringBuilder results = new StringBuilder();
            // h1 to h20 get titles, while h21 to h60 have only their nid.
            for (int i = 1; i <= 60; i++) {
                results.append(i > 1 ? "," : "").append("{\"nid\":\"h" + i + "\"")
                        .append(i <= 20 ? ",\"title\":\"Hail " + i + "\"}" : "}");
            }
            server.answer("/news/recommendlist", "{\"errno\":0,\"data\":{\"hasmore\":true,\"news\":[" + results + "]}}");
            // The first recommendinfo request will be told h21 to h40.
            server.answer("/news/recommendinfo", told(21));
            SmartNewsActivity main = open(SmartNewsActivity.class, new Intent(app, SmartNewsActivity.class));
            int tab = ChannelFeedTest.show(main, "hail");
            assertTrue(LocalServer.await(() -> ChannelFeedTest.titles(main, tab).size() == 20));
            ListView list = ChannelFeedTest.listOf(ChannelFeedTest.page(main, tab));
            // Taps the first row after the list's headers, which opens the article pager.
            list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
            NewsDetailActivity detail = open(NewsDetailActivity.class, shadowOf(app).getNextStartedActivity());
            // The content fragment is a SearchResultFragment2, whose page callbacks swipeTo
            // drives.
            SearchResultFragment2 article = (SearchResultFragment2) detail.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);

            // Near the end of the first 20 the next 20 are asked for, and near their end the 20 after.
            swipeTo(pager, article, 17);
            // Page 17 is near the end of pages 0 to 19, so exactly one request has gone out.
            assertTrue(LocalServer.await(() -> server.requestsFor("/news/recommendinfo").size() == 1));
            // From now on the answer tells h41 to h60.
            server.answer("/news/recommendinfo", told(41));
            assertTrue("the next 20 are pages", LocalServer.await(() -> pager.getAdapter().getCount() > 40));
            // Page 37 is near the end of the first 40 pages, so a second request follows.
            swipeTo(pager, article, 37);
            assertTrue(LocalServer.await(() -> server.requestsFor("/news/recommendinfo").size() == 2));
            // The second request names h41, the first nid not yet told.
            assertTrue(server.requestsFor("/news/recommendinfo").get(1).body.contains("h41"));
        } finally {
            channels.removeDefaultItem(hail);
        }
    }

    /** Swipes the article pages one by one up to the given page. */
    private static void swipeTo(ViewPager pager, NewsDetailFragment2 article, int page) {
        // Moves one page at a time without animation and reports the pager idle to the fragment
        // after each step, so the fragment sees every page on the way.
        while (pager.getCurrentItem() < page) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            article.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        }
    }

    /** The answer that tells of the 20 news from hN on. */
    private static String told(int from) {
        // With from 21 it yields h21 to h40, titled Hail 21 to Hail 40, with a comma before each
        // one but the first.
        StringBuilder news = new StringBuilder();
        for (int i = from; i < from + 20; i++) {
            news.append(i > from ? "," : "").append("{\"nid\":\"h" + i + "\",\"title\":\"Hail " + i + "\"}");
        }
        return "{\"errno\":0,\"data\":{\"news\":[" + news + "]}}";
    }

    @Test
    public void resultsWithMorePagesLoadTheNextPageFromTheFooter() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The first page says hasmore is true, so the footer can ask for more.
            server.answer("/news/searchnews", "{\"errno\":0,\"data\":{\"st\":\"1\",\"hasmore\":true,\"news\":["
                    + "{\"nid\":\"w1\",\"title\":\"Snow in the hills\"}]}}");
            // receive_search_key carries the query snow.
            Activity results = open(SearchNewsActivity.class, new Intent(app, SearchNewsActivity.class)
                    .putExtra("receive_search_key", "snow").putExtra("open_from", 4));
            assertTrue("the first page shows", LocalServer.await(() -> shows(results, "Snow in the hills")));

            // The second page says hasmore is false.
            server.answer("/news/searchnews", "{\"errno\":0,\"data\":{\"st\":\"1\",\"hasmore\":false,\"news\":["
                    + "{\"nid\":\"w2\",\"title\":\"Snow melts by noon\"}]}}");
            ListView list = ((PullToRefreshListView) results.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            View footer = results.findViewById(R.id.newsListFooter);
            // The footer is tapped as an item of the pull-to-refresh list's inner ListView.
            list.performItemClick(footer, list.getPositionForView(footer), 0);
            assertTrue("the next page shows", LocalServer.await(() -> shows(results, "Snow melts by noon")));
            // The second request asks for pn=1 with the same 20 per page.
            assertTrue(server.requestsFor("/news/searchnews").get(1).query.startsWith("word=snow&pn=1&rn=20"));
        }
    }

    /**
     * Sets up the activity, records its controller for closeActivities, and returns the activity.
     */
    private <A extends Activity> A open(Class<A> cls, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        shown.add(controller);
        return controller.get();
    }

    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * isShown is false when the view or any of its ancestors is hidden, so the walk stops at the
     * first hidden view.
     */
    private static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        // Only a TextView whose whole text equals the given text counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
