package com.baidu.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.news.LocalServer;
import com.baidu.news.infotopic.ChosenNewsFactory;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.source.NewsDataSourceProvider;
import com.baidu.news.storage.StoreProvider;
import com.baidu.news.tag.TagTopicManagerHolder;
import com.baidu.news.topic3.TopicManagerFactory;
import com.baidu.news.ui.widget.EllipsizingTextView;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's channels: each tab's list comes from the server, pull-to-refresh and the
 * list's footer load newer and older news, and the next start shows the stored list. The app's
 * managers outlive a test, so each test first pulls its channel to the server's state.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeedTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void cityPicked() {
        // This device's user has picked a city, so the main screen opens at once.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_location_guide", false).commit();
    }

    @Test
    public void channelsLoadRefreshLoadMoreAndComeBackFromTheStore() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/chosenlist", page(true, news("c1", "Chosen one", "300"), news("c2", "Chosen two", "200")));
            server.answer("/news/recommendlist", page(false, news("t1", "Central one", "100")));
            ActivityController<SmartNewsActivity> first = start();
            SmartNewsActivity activity = first.get();
            refresh(server, "/news/chosenlist", activity, 0);
            assertTrue(LocalServer.await(() -> titles(activity, 0).equals(List.of("Chosen one", "Chosen two"))));

            // A tap on a tab shows that channel, whose list the app asks for by the channel's name.
            int central = show(activity, CENTRAL);
            assertTrue(LocalServer.await(() -> titles(activity, central).equals(List.of("Central one"))));
            assertTrue(asked(server, CENTRAL) > 0);

            // Pulling the first channel down puts the server's newer news in its list.
            show(activity, "\u63a8\u8350");
            server.answer("/news/chosenlist", page(true, news("c3", "Chosen fresh", "400")));
            refresh(server, "/news/chosenlist", activity, 0);
            assertTrue(LocalServer.await(() -> titles(activity, 0).equals(List.of("Chosen fresh"))));

            // A tap on the list's footer adds the page after the last news, asked for by its pull time.
            server.answer("/news/chosenlist", page(false, news("c4", "Chosen older", "100")));
            ListView list = listOf(page(activity, 0));
            View footer = page(activity, 0).getView().findViewById(R.id.newsListFooter);
            list.performItemClick(footer, list.getPositionForView(footer), 0);
            assertTrue(LocalServer.await(() -> titles(activity, 0).equals(List.of("Chosen fresh", "Chosen older"))));
            List<LocalServer.Request> asked = server.requestsFor("/news/chosenlist");
            assertTrue(asked.get(asked.size() - 1).body.contains("type=400"));

            // On the next start of the process the server fails; the channel shows the news the app
            // stored, newest pull first.
            first.pause().stop().destroy();
            Field service = ChosenNewsFactory.class.getDeclaredField("instance");
            service.setAccessible(true);
            service.set(null, null);
            server.answer("/news/chosenlist", "{\"errno\":500}");
            SmartNewsActivity again = start().get();
            assertTrue(LocalServer.await(() -> titles(again, 0).stream().filter(t -> t.startsWith("Chosen")).toList()
                    .equals(List.of("Chosen fresh", "Chosen one", "Chosen two", "Chosen older"))));
        }
    }

    @Test
    public void anAddedTopicChannelComesBackWithNoMoreThanTheServerHad() throws Exception {
        NavigateItem world = new NavigateItem(0, WORLD, true);
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        channels.addDefaultItem(world);
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/recommendlist", page(false, news("w1", "World one", "200"), news("w2", "World two", "100")));
            ActivityController<SmartNewsActivity> first = start();
            int position = show(first.get(), WORLD);
            assertTrue(LocalServer.await(() -> titles(first.get(), position).equals(List.of("World one", "World two"))));
            settle();

            // On the next start the channel shows the stored list, and its footer says there is no more.
            first.pause().stop().destroy();
            Field manager = TopicManagerFactory.class.getDeclaredField("instance");
            manager.setAccessible(true);
            manager.set(null, null);
            SmartNewsActivity again = start().get();
            int shown = show(again, WORLD);
            assertTrue(LocalServer.await(() -> titles(again, shown).equals(List.of("World one", "World two"))));
            View footer = page(again, shown).getView().findViewById(R.id.newsListFooter);
            assertTrue(LocalServer.await(() -> LocalNewsTest.find(footer, app.getString(R.string.loading_done_hint)) != null));
        } finally {
            channels.removeDefaultItem(world);
        }
    }

    @Test
    public void anAddedTagChannelTellsItsLastRefreshOnTheNextStart() throws Exception {
        NavigateItem storm = new NavigateItem(22, STORM, true);
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        channels.addDefaultItem(storm);
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/recommendlist", page(false, news("g1", "Storm one", "100")));
            ActivityController<SmartNewsActivity> first = start();
            int position = show(first.get(), STORM);
            assertTrue(LocalServer.await(() -> titles(first.get(), position).equals(List.of("Storm one"))));
            settle();
            String refreshed = lastUpdated(first.get(), position);
            assertTrue(refreshed, refreshed.contains(":"));

            // On the next start of the process the server fails; the channel shows the stored list,
            // and its pull header still tells the time of that refresh.
            first.pause().stop().destroy();
            Field manager = TagTopicManagerHolder.class.getDeclaredField("instance");
            manager.setAccessible(true);
            manager.set(null, null);
            server.answer("/news/recommendlist", "{\"errno\":500}");
            SmartNewsActivity again = start().get();
            int shown = show(again, STORM);
            assertTrue(LocalServer.await(() -> titles(again, shown).equals(List.of("Storm one"))));
            settle();
            assertEquals(refreshed, lastUpdated(again, shown));
        } finally {
            channels.removeDefaultItem(storm);
        }
    }

    @Test
    public void anAddedHeadlineChannelShowsItsList() throws Exception {
        NavigateItem headlines = new NavigateItem(1, "\u5934\u6761", true);
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        channels.addDefaultItem(headlines);
        try (LocalServer server = new LocalServer()) {
            // Headlines come with a picture, under a banner of the tag 体育.
            server.answer("/news/focusnews", "{\"errno\":0,\"data\":{\"st\":\"5\",\"hasmore\":false,\"toppic\":[{\"type\":"
                    + "\"internet-subscribe\",\"title\":\"Sport news\",\"ext\":{\"internet-subscribe\":{\"dataset\":\"tag\",\"id\":\""
                    + SPORT + "\",\"name\":\"" + SPORT + "\"}}}],\"news\":["
                    + news("h1", "Headline one", "100").replace("}", ",\"imageurls\":[{\"url\":\"http://localhost/h1.png\"}]}")
                    + "]}}");
            SmartNewsActivity activity = start().get();
            int position = show(activity, "\u5934\u6761");
            assertTrue(LocalServer.await(() -> titles(activity, position).equals(List.of("Headline one"))));
            assertTrue(server.requestsFor("/news/focusnews").get(0).body.contains("class=%E5%A4%B4%E6%9D%A1"));

            // A tap on the banner opens the tag's list, which the app asks for by the tag's name.
            server.answer("/news/pagingnews", page(false, news("p1", "Sport one", "100")
                    .replace("}", ",\"content\":[{\"type\":\"text\",\"data\":\"Body\"}]}")));
            ViewGroup banners = (ViewGroup) page(activity, position).getView().findViewById(R.id.viewpager);
            banners.getChildAt(0).findViewById(R.id.image).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(TopicActivity.class.getName(), intent.getComponent().getClassName());
            TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
            ListView list = ((PullToRefreshListView) topic.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            assertTrue(LocalServer.await(() -> titles(list).equals(List.of("Sport one"))));
            assertTrue(server.requestsFor("/news/pagingnews").get(0).query.contains("id=" + Uri.encode(SPORT) + "&"));
        } finally {
            channels.removeDefaultItem(headlines);
        }
    }

    @Test
    public void theHeadlineChannelTellsItsLastRefreshOnTheNextStart() throws Exception {
        NavigateItem headlines = new NavigateItem(1, "\u5934\u6761", true);
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        channels.addDefaultItem(headlines);
        Field source = NewsDataSourceProvider.class.getDeclaredField("instance");
        source.setAccessible(true);
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/focusnews", page(false, news("h1", "Headline one", "100")));
            ActivityController<SmartNewsActivity> first = start();
            int position = show(first.get(), "\u5934\u6761");
            refresh(server, "/news/focusnews", first.get(), position);
            assertTrue(LocalServer.await(() -> titles(first.get(), position).equals(List.of("Headline one"))));
            first.pause().stop().destroy();
            // Opened again, the channel's pull header tells the time of that refresh.
            ActivityController<SmartNewsActivity> second = start();
            int reopened = show(second.get(), "\u5934\u6761");
            assertTrue(LocalServer.await(() -> !titles(second.get(), reopened).isEmpty()));
            String refreshed = lastUpdated(second.get(), reopened);
            second.pause().stop().destroy();

            // In a later minute the process starts again; the pull header still tells the time of the refresh.
            long minute = System.currentTimeMillis() / 60000;
            while (System.currentTimeMillis() / 60000 == minute) {
                Thread.sleep(200);
            }
            source.set(null, null);
            ActivityController<SmartNewsActivity> again = start();
            int shown = show(again.get(), "\u5934\u6761");
            assertTrue(LocalServer.await(() -> titles(again.get(), shown).equals(List.of("Headline one"))));
            assertEquals(refreshed, lastUpdated(again.get(), shown));
            again.pause().stop().destroy();
        } finally {
            channels.removeDefaultItem(headlines);
            // Later tests open the channel as on a fresh install.
            StoreProvider.getPreferences().putBoolean("focus_\u5934\u6761", false);
            StoreProvider.getPreferences().commit();
            source.set(null, null);
        }
    }

    @Test
    public void aTopicsNewsPageOnWhenTheServerHasNoMore() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The page of the tag 科技, as its banner opens it.
            String body = ",\"content\":[{\"type\":\"text\",\"data\":\"Body\"}]}";
            server.answer("/news/pagingnews", page(true, news("p1", "Tech one", "200").replace("}", body),
                    news("p2", "Tech two", "100").replace("}", body)));
            TopicActivity topic = Robolectric.buildActivity(TopicActivity.class, new Intent(app, TopicActivity.class)
                    .putExtra("dataset", "tag").putExtra("id", TECH).putExtra("display_name", TECH)).setup().get();
            ListView list = ((PullToRefreshListView) topic.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            assertTrue(LocalServer.await(() -> titles(list).equals(List.of("Tech one", "Tech two"))));

            // A tap opens the news; paging on to the second asks for the next ones, of which the
            // server has none.
            server.answer("/news/pagingnews", page(false));
            int first = list.getHeaderViewsCount();
            list.performItemClick(list.getChildAt(first), first, 0);
            NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ViewPager pages = (ViewPager) detail.findViewById(R.id.pager);
            pages.setCurrentItem(1, true);
            // computeScroll, as each drawn frame does, lets the swipe settle.
            assertTrue(LocalServer.await(() -> {
                pages.computeScroll();
                return server.requestsFor("/news/pagingnews").size() > 1;
            }));
            settle();
            assertEquals(1, pages.getCurrentItem());
        }
    }

    @Test
    public void channelsTheServerFailsTellSoAndAskAgainOnlyWhenPulled() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/recommendlist", "{\"errno\":500}");
            // As on a fresh install: what earlier tests left in the tag channels' memory and stored flags
            // (a channel stored but emptied loads from its cache, not the server) is gone.
            for (Field field : new Field[] {TagTopicManagerHolder.class.getDeclaredField("instance"),
                    StoreProvider.class.getDeclaredField("preferences")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
            SmartNewsActivity activity = start().get();
            int central = show(activity, CENTRAL);
            String told = app.getString(R.string.server_exception);
            assertTrue(LocalServer.await(() -> asked(server, CENTRAL) > 0 && told.equals(ShadowToast.getTextOfLatestToast())));
            show(activity, INTERNET);
            assertTrue(LocalServer.await(() -> asked(server, INTERNET) > 0));
            settle();
            int central0 = asked(server, CENTRAL);
            int internet0 = asked(server, INTERNET);

            ShadowToast.reset();
            pull(activity, central);
            assertTrue(LocalServer.await(() -> told.equals(ShadowToast.getTextOfLatestToast())));
            settle();
            assertEquals(central0 + 1, asked(server, CENTRAL));
            assertEquals(internet0, asked(server, INTERNET));
        }
    }

    @Test
    public void theChannelPanelListsTheChannelsAndATapShowsOne() throws Exception {
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        ArrayList<NavigateItem> before = new ArrayList<NavigateItem>(channels.getDefaultItems());
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/recommendlist", "{\"errno\":500}");
            ActivityController<SmartNewsActivity> controller = start();
            SmartNewsActivity activity = controller.get();
            show(activity, CENTRAL);
            assertTrue(LocalServer.await(() -> asked(server, CENTRAL) > 0));
            settle();
            // The window gets focus: the strip's shadow hides over the tabs, and the page stays.
            int central0 = asked(server, CENTRAL);
            controller.windowFocusChanged(true);
            settle();
            assertEquals(central0, asked(server, CENTRAL));

            // The arrow beside the tabs slides the page down to show the channels, then the add button.
            ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
            GridView grid = (GridView) activity.findViewById(R.id.navChannelGridView);
            activity.findViewById(R.id.all_channel_btn).performClick();
            assertTrue(grid.getHeight() > 0 && pager.getTop() == grid.getHeight());
            int last = grid.getCount() - 2;
            View cell = grid.getChildAt(last);
            assertEquals(INTERNET, ((TextView) cell.findViewById(R.id.channel_textview)).getText().toString());
            grid.performItemClick(cell, last, last);
            assertTrue(LocalServer.await(() -> pager.getTop() == 0 && pager.getCurrentItem() == last));

            activity.findViewById(R.id.all_channel_btn).performClick();
            grid.performItemClick(grid.getChildAt(last + 1), last + 1, last + 1);
            Intent edit = shadowOf(app).getNextStartedActivity();
            assertEquals(ContentCustomActivity.class.getName(), edit.getComponent().getClassName());

            // There a tap on the recommended tag 体育 puts it second in my channels; in delete mode
            // a tap on 华西 takes it out; Done. Each tab then shows its own channel's page, and the
            // new channel's list is asked for at once.
            server.answer("/news/getrecommendlist", "{\"errno\":0,\"data\":{\"tag\":[{\"id\":\"7\",\"type\":\"tag\",\"name\":\"" + SPORT + "\"}]}}");
            ContentCustomActivity custom = Robolectric.buildActivity(ContentCustomActivity.class, edit).setup().get();
            GridView tags = (GridView) custom.findViewById(R.id.taggridview);
            assertTrue(LocalServer.await(() -> tags.getChildCount() > 0));
            tags.performItemClick(tags.getChildAt(0), 0, 0);
            assertTrue(LocalServer.await(() -> custom.userChannels.indexOf(new NavigateItem(22, SPORT, true)) == 1));
            // 换一批 asks for the tags after the last one shown, 体育, and shows them.
            server.answer("/news/getrecommendlist", "{\"errno\":0,\"data\":{\"tag\":[{\"id\":\"8\",\"type\":\"tag\",\"name\":\"" + TECH + "\"}]}}");
            custom.findViewById(R.id.changedata_btn).performClick();
            assertTrue(LocalServer.await(() -> tags.getChildCount() > 0
                    && TECH.equals(((TextView) tags.getChildAt(0).findViewById(R.id.channel_textview)).getText().toString())));
            assertTrue(server.requestsFor("/news/getrecommendlist").get(1).query.contains("id=" + Uri.encode(SPORT) + "&"));
            custom.findViewById(R.id.channel_grid_edit_text_id).performClick();
            GridView mine = (GridView) custom.findViewById(R.id.topicgridview);
            mine.setSelection(4);
            settle();
            View huaxi = mine.getChildAt(4 - mine.getFirstVisiblePosition());
            assertEquals("\u534e\u897f \u00d7", ((TextView) huaxi.findViewById(R.id.channel_textview)).getText().toString());
            huaxi.performClick();
            custom.findViewById(R.id.content_custom_done).performClick();
            server.answer("/news/recommendlist", page(false, news("s1", "Sport one", "100")));
            server.answer("/news/localnewslist", page(false, news("l1", "Local one", "100")));
            shadowOf(activity).receiveResult(edit, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
            int sport = show(activity, SPORT);
            assertTrue(LocalServer.await(() -> asked(server, SPORT) > 0 && titles(activity, sport).equals(List.of("Sport one"))));
            int local = show(activity, "\u672c\u5730");
            assertTrue(LocalServer.await(() -> titles(activity, local).equals(List.of("Local one"))));
            int central1 = asked(server, CENTRAL);
            show(activity, CENTRAL);
            assertTrue(LocalServer.await(() -> asked(server, CENTRAL) > central1));
        } finally {
            channels.setDefaultItems(before);
        }
    }

    private static final String CENTRAL = "\u4e2d\u592e";
    private static final String INTERNET = "\u4e92\u8054\u7f51+";
    private static final String SPORT = "\u4f53\u80b2";
    private static final String TECH = "\u79d1\u6280";
    private static final String WORLD = "\u56fd\u9645";
    private static final String STORM = "\u98ce\u66b4";

    /** How often the app asked for the list of the tag channel. */
    private static int asked(LocalServer server, String channel) {
        int count = 0;
        for (LocalServer.Request request : server.requestsFor("/news/recommendlist")) {
            count += request.body.contains("topic=" + Uri.encode(channel) + "&") ? 1 : 0;
        }
        return count;
    }

    /** Lets the app work for a second. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        LocalServer.await(() -> System.currentTimeMillis() > end);
    }

    private ActivityController<SmartNewsActivity> start() {
        return Robolectric.buildActivity(SmartNewsActivity.class, new Intent(app, SmartNewsActivity.class)).setup();
    }

    static String page(boolean hasMore, String... news) {
        return "{\"errno\":0,\"data\":{\"hasmore\":" + hasMore + ",\"news\":[" + String.join(",", news) + "]}}";
    }

    static String news(String nid, String title, String pullTime) {
        return "{\"nid\":\"" + nid + "\",\"title\":\"" + title + "\",\"pulltime\":\"" + pullTime + "\",\"ts\":\"1700000000000\"}";
    }

    /** Taps the channel's tab; returns the position of its page. */
    static int show(SmartNewsActivity activity, String channel) {
        assertTrue(channel, clickText(activity.getWindow().getDecorView(), channel));
        return ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem();
    }

    /** Pulls the list of the channel page at position down, as far as it refreshes. */
    static void pull(SmartNewsActivity activity, int position) {
        ((PullToRefreshBase<?>) page(activity, position).getView().findViewById(R.id.pull_refresh_list)).setRefreshing(true);
    }

    /**
     * Pulls the channel page at position down, again while an earlier load kept the pull from
     * asking, until the app has asked the server at path and its pull header has closed.
     */
    static void refresh(LocalServer server, String path, SmartNewsActivity activity, int position) throws Exception {
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) page(activity, position).getView().findViewById(R.id.pull_refresh_list);
        int asked = server.requestsFor(path).size();
        assertTrue(LocalServer.await(() -> {
            if (pull.getLoadingLayoutProxy().getLayoutParams().height > 0) {
                return false;
            } else if (server.requestsFor(path).size() > asked) {
                return true;
            }
            pull.setRefreshing(true);
            return false;
        }));
    }

    /** The channel page at position of the home pager. */
    static Fragment page(SmartNewsActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    static ListView listOf(Fragment page) {
        return ((PullToRefreshListView) page.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    /** The time of the last refresh that the pull header of the channel page at position tells. */
    static String lastUpdated(SmartNewsActivity activity, int position) {
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) page(activity, position).getView().findViewById(R.id.pull_refresh_list);
        return ((TextView) pull.getLoadingLayoutProxy().getChildAt(1)).getText().toString();
    }

    /** The titles the list of the channel page at position shows, in order. */
    static List<String> titles(SmartNewsActivity activity, int position) {
        Fragment page = page(activity, position);
        return page != null && page.getView() != null ? titles(listOf(page)) : new ArrayList<String>();
    }

    /** The titles the list shows, in order. */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        collect(list, titles);
        return titles;
    }

    /** Adds the texts of the news items' titles under view. */
    private static void collect(View view, List<String> texts) {
        if (view instanceof EllipsizingTextView && view.isShown() && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
