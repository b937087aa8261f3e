/*
 * Walks a subscription from the subscribe center to a class, its sources, a source's news and the
 * main screen's channel for it, and also checks paging in the article pager, no repeated asking
 * after a failure, the error toast, what subscribing stores and the header tap in one channel.
 * Activities are built through open, which keeps each controller so closeActivities pauses, stops
 * and destroys them after every test. Started activities are only recorded, so each test reads the
 * next started intent and builds the screen itself. find looks for a shown text view with an exact
 * text, clickable climbs to the nearest view with a click listener, and shows wraps find; tests
 * that change the channel list restore it in finally.
 */
package com.baidu.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.news.LocalServer;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.NavigateSearchTopicItem;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.storage.StoreProvider;
import com.baidu.newsgov.R;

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
 * Subscriptions: the subscribe center lists the server's classes of sources, a class lists its
 * sources, a source shows its news, and once subscribed it is a channel of the main screen that
 * lists the source's news.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    /**
     * A reply template: one column whose first story is b1 "Goal scored"; %s takes extra story
     * objects, each beginning with a comma.
     */
    private static final String NEWS = "{\"errno\":0,\"data\":{\"listtype\":\"1\",\"installmentid\":\"j1\","
            + "\"ts\":\"1\",\"column\":[{\"news\":[{\"nid\":\"b1\",\"title\":\"Goal scored\"}%s]}]}}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by open and emptied of running activities by closeActivities after each test.
     */
    private final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : shown) {
            // Each activity is taken down in order so none outlives its test.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void subscribedSourceListsItsNewsOnTheMainScreen() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key_location_guide", false).commit();
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        // Kept so finally can make it the current channel again.
        NavigateItem current = channels.getCurrentItem();
        try (LocalServer server = new LocalServer()) {
            // Sports has no sources and Tech has the source Gadgets, so the center must show both
            // class names and a source name.
            server.answer("/news/sourceclasslist", "{\"errno\":0,\"data\":{\"classes\":["
                    + "{\"id\":\"c1\",\"name\":\"Sports\",\"sources\":[]},{\"id\":\"c2\",\"name\":\"Tech\","
                    + "\"sources\":[{\"id\":\"s9\",\"name\":\"Gadgets\",\"listtype\":\"1\",\"liststyle\":\"1\"}]}]}}");
            server.answer("/news/sourcelist", "{\"errno\":0,\"data\":{\"sources\":{\"sub\":["
                    + "{\"id\":\"s1\",\"name\":\"Ball Daily\",\"listtype\":\"1\",\"liststyle\":\"1\"}]}}}");
            server.answer("/news/subscribenewslist", String.format(NEWS, ""));

            SubscribeCenterActivity center = open(SubscribeCenterActivity.class, new Intent(app, SubscribeCenterActivity.class));
            assertTrue("the classes show", LocalServer.await(() -> shows(center, "Sports") && shows(center, "Gadgets")));
            ExpandableListView classes = center.refreshList.getRefreshableView();
            // Row 0 is the Sports class, so the started intent must carry c1.
            classes.performItemClick(classes.getChildAt(0), 0, 0);
            Intent sourcesIntent = shadowOf(app).getNextStartedActivity();
            assertEquals("c1", sourcesIntent.getStringExtra("key_sub_class_id"));

            Activity sources = open(SubscribeSourceListActivity.class, sourcesIntent);
            assertTrue("the sources show", LocalServer.await(() -> shows(sources, "Ball Daily")));
            // The class id must be the last query parameter of the source list request.
            assertTrue(server.requestsFor("/news/sourcelist").get(0).query.endsWith("&classid=c1"));
            // The matched text view may have no listener itself; clickable climbs to the row that
            // handles the click.
            clickable(find(sources.getWindow().getDecorView(), "Ball Daily")).performClick();
            Intent sourceIntent = shadowOf(app).getNextStartedActivity();
            assertEquals("s1", sourceIntent.getStringExtra("source_id"));

            Activity source = open(SubsSimplyInfoListActivity.class, sourceIntent);
            assertTrue("the source's news shows", LocalServer.await(() -> shows(source, "Goal scored")));
            // The source id is sent in the body, followed by further parameters.
            assertTrue(server.requestsFor("/news/subscribenewslist").get(0).body.contains("sourceid=s1&"));
            source.findViewById(R.id.btnSubscribe).performClick();
            assertEquals(app.getString(R.string.info_add_notice), ShadowToast.getTextOfLatestToast());

            // The answer is replaced before the main screen starts, so seeing b2 proves the
            // channel fetched the source's news afresh.
            server.answer("/news/subscribenewslist", String.format(NEWS, ",{\"nid\":\"b2\",\"title\":\"Extra time\"}"));
            Activity main = open(SmartNewsActivity.class, new Intent(app, SmartNewsActivity.class));
            assertTrue("the source is a channel", LocalServer.await(() -> shows(main, "Ball Daily")));
            clickable(find(main.getWindow().getDecorView(), "Ball Daily")).performClick();
            assertTrue("its news shows", LocalServer.await(() -> shows(main, "Extra time")));
        } finally {
            // The channels as the other tests find them.
            NavigateItem subscribed = new NavigateSearchTopicItem("s1", 24, "Ball Daily", "", "");
            channels.removeDefaultItem(subscribed);
            channels.removeHiddenItem(subscribed);
            channels.setCurrentItem(current);
        }
    }

    @Test
    public void aSourcesArticlesPageOnThroughItsLaterNews() throws Exception {
        StringBuilder later = new StringBuilder();
        // Adds 49 stories, n2 to n50, after b1 and b2, a list of 51 stories in all.
        for (int i = 2; i <= 50; i++) {
            later.append(",{\"nid\":\"n").append(i).append("\"}");
        }
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/subscribenewslist", String.format(NEWS, ",{\"nid\":\"b2\",\"title\":\"Extra time\"}" + later));
            // The article answer always holds n2, whichever page is asked for.
            server.answer("/news/recommendinfo", "{\"errno\":0,\"data\":{\"news\":[{\"nid\":\"n2\",\"title\":\"Later\","
                    + "\"content\":[{\"type\":\"text\",\"data\":\"Text\"}]}]}}");
            Activity source = open(SubsSimplyInfoListActivity.class, new Intent(app, SubsSimplyInfoListActivity.class).putExtra("source_id", "s1"));
            assertTrue(LocalServer.await(() -> shows(source, "Goal scored")));
            View row = find(source.getWindow().getDecorView(), "Goal scored");
            // Climbs from the text to the row that is a direct child of the ListView, which
            // performItemClick needs.
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            ListView list = (ListView) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
            NewsDetailActivity detail = open(NewsDetailActivity.class, shadowOf(app).getNextStartedActivity());
            NewsDetailFragment4 article = (NewsDetailFragment4) detail.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
            // The user swipes to the last article twice; each time the next page of the source's news is asked for.
            for (int page = 1; page <= 2; page++) {
                int asked = server.requestsFor("/news/recommendinfo").size();
                // The pager steps one page at a time without animation, and the fragment's idle
                // callback runs after each step as after a finished swipe.
                while (pager.getCurrentItem() < article.newsList.size() - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                    article.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                }
                // Each round waits for a new request and for loading to end, so the next round
                // starts from the grown list.
                assertTrue(LocalServer.await(() -> server.requestsFor("/news/recommendinfo").size() > asked && !article.loadingNextPage));
            }
            // At least one paging request must name n20 in its body.
            assertTrue(server.requestsFor("/news/recommendinfo").stream().anyMatch(request -> request.body.contains("n20")));
        }
    }

    @Test
    public void aSourceTheServerFailsIsNotAskedAgainAndAgain() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key_location_guide", false).commit();
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        // The source is added straight to the channels, without the subscribe screens.
        NavigateItem source = new NavigateSearchTopicItem("s2", 24, "Ball Weekly", "", "");
        channels.addDefaultItem(source);
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/subscribenewslist", "{\"errno\":500}");
            Activity main = open(SmartNewsActivity.class, new Intent(app, SmartNewsActivity.class));
            clickable(find(main.getWindow().getDecorView(), "Ball Weekly")).performClick();
            // The first request must arrive before the counting starts.
            assertTrue(LocalServer.await(() -> server.requestsFor("/news/subscribenewslist").size() > 0));
            long settled = System.currentTimeMillis() + 2000;
            // The await is used only to let about two seconds pass; its result is ignored, and any
            // retries in that time are not counted.
            LocalServer.await(() -> System.currentTimeMillis() > settled);
            // The count after that pause is the base that must not grow over the next two seconds.
            int asked = server.requestsFor("/news/subscribenewslist").size();
            long end = System.currentTimeMillis() + 2000;
            LocalServer.await(() -> System.currentTimeMillis() > end);
            assertEquals(asked, server.requestsFor("/news/subscribenewslist").size());
        } finally {
            channels.removeDefaultItem(source);
        }
    }

    @Test
    public void anErrorReplyToTheClassListIsReported() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // Any nonzero errno is an error reply; here it must lead to the server_exception
            // toast.
            server.answer("/news/sourceclasslist", "{\"errno\":1}");
            open(SubscribeCenterActivity.class, new Intent(app, SubscribeCenterActivity.class));
            assertTrue(LocalServer.await(() -> app.getString(R.string.server_exception).equals(ShadowToast.getTextOfLatestToast())));
        }
    }

    @Test
    public void aSourceUnsubscribedInItsClassIsStoredSo() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/sourcelist", "{\"errno\":0,\"data\":{\"sources\":{\"sub\":["
                    + "{\"id\":\"s3\",\"name\":\"Ball Monthly\",\"listtype\":\"1\",\"liststyle\":\"1\"}]}}}");
            Activity sources = open(SubscribeSourceListActivity.class,
                    new Intent(app, SubscribeSourceListActivity.class).putExtra("key_sub_class_id", "c1"));
            // The button texts come from the app's strings, so the checks follow the resources.
            String subscribe = app.getString(R.string.addSubscribe);
            assertTrue(LocalServer.await(() -> shows(sources, "Ball Monthly") && shows(sources, subscribe)));
            clickable(find(sources.getWindow().getDecorView(), subscribe)).performClick();
            String unsubscribe = app.getString(R.string.cancelFromSubscribe);
            assertTrue(LocalServer.await(() -> shows(sources, unsubscribe)));
            // Matching the quoted id keeps an id such as s30 from passing for s3.
            assertTrue(StoreProvider.getPreferences().getString("navigation_addtopic", "").contains("\"s3\""));

            clickable(find(sources.getWindow().getDecorView(), unsubscribe)).performClick();
            assertTrue(LocalServer.await(() -> shows(sources, subscribe)));
            // What the next start of the app reads.
            assertFalse(StoreProvider.getPreferences().getString("navigation_addtopic", "").contains("\"s3\""));
        }
    }

    @Test
    public void aTapOnAColumnistsHeaderInBaijiaOpensTheirNews() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key_location_guide", false).commit();
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        // Added with id 478 and removed in finally.
        NavigateItem baijia = new NavigateSearchTopicItem("478", 24, "\u767e\u5bb6", "", "");
        channels.addDefaultItem(baijia);
        try (LocalServer server = new LocalServer()) {
            // One entry of type author, id a1, named Writer, with one story.
            server.answer("/news/getbaijialist", "{\"errno\":0,\"data\":{\"baijia\":[{\"id\":\"a1\",\"type\":\"author\","
                    + "\"name\":\"Writer\",\"news\":[{\"nid\":\"w1\",\"title\":\"Column one\"}]}]}}");
            Activity main = open(SmartNewsActivity.class, new Intent(app, SmartNewsActivity.class));
            clickable(find(main.getWindow().getDecorView(), "\u767e\u5bb6")).performClick();
            assertTrue(LocalServer.await(() -> shows(main, "Writer")));
            clickable(find(main.getWindow().getDecorView(), "Writer")).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(SubsSimplyInfoListActivity.class.getName(), intent.getComponent().getClassName());
            // The author's id travels as the source id of the source list screen.
            assertEquals("a1", intent.getStringExtra("source_id"));
        } finally {
            channels.removeDefaultItem(baijia);
        }
    }

    private <A extends Activity> A open(Class<A> cls, Intent intent) {
        // setup takes the activity through create, start and resume so its views are shown and can
        // be found.
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent).setup();
        shown.add(controller);
        return controller.get();
    }

    private static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The shown text view with text under view, or null. */
    private static View find(View view, String text) {
        // A hidden view prunes its whole subtree from the search.
        if (!view.isShown()) {
            return null;
        }
        // Only an exact match of the whole text counts.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View view) {
        // Starts with the view itself, so a view with its own listener is returned unchanged.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
