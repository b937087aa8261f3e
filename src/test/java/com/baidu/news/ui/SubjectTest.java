/*
 * Tests the subject page: a banner on the headline channel opens SubjectActivity, which asks
 * getzinfo for the subject by id and lists the head story, each column's title and its stories in
 * an expandable list. A second test opens the page directly with a vote column before a text
 * column, and a third checks that a subject row in the feed is replaced by the next pull's
 * subject. subject builds the feed JSON of a subject by patching ChannelFeedTest.news output.
 * texts lays a list out at a fixed 480 by 4000 pixels so its rows exist, and collect gathers the
 * shown texts depth first.
 */
package com.baidu.news.ui;

import static com.baidu.news.ui.ChannelFeedTest.news;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.news.LocalServer;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A subject from the main screen: the headline channel's banner of a subject opens its page, which
 * shows the head story and each column's title over the column's stories.
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSubjectBannerOpensItsPageWithTheColumnsStories() throws Exception {
        // Stored as false before the main screen is built, as in the other tests that start it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_location_guide", false).commit();
        // The channel is added for this test only and removed in finally, so later tests find the
        // channel list as before.
        NavigateItem headlines = new NavigateItem(1, "\u5934\u6761", true);
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        channels.addDefaultItem(headlines);
        try (LocalServer server = new LocalServer()) {
            // The toppic entry of type z with z_id z7 is what the channel shows as a banner; the
            // single news item gives the feed something to wait for.
            server.answer("/news/focusnews", "{\"errno\":0,\"data\":{\"hasmore\":false,\"toppic\":[{\"type\":\"z\","
                    + "\"title\":\"Jobs\",\"z_id\":\"z7\"}],\"news\":[" + news("h1", "Headline one", "100") + "]}}");
            // The subject holds a head story and two columns: one of type z_textpic with two
            // stories and one of type z_text with one.
            server.answer("/news/getzinfo", "{\"errno\":0,\"data\":{\"z_id\":\"z7\",\"title\":\"Jobs\",\"barcolor\":\"#C62828\","
                    + "\"bgcolor\":\"#FFFFFF\",\"fontcolor\":\"#333333\",\"head\":" + news("s0", "Head story", "100")
                    + ",\"column\":[{\"name\":\"Central\",\"type\":\"z_textpic\",\"news\":[" + news("s1", "Central one", "100")
                    + "," + news("s2", "Central two", "100") + "]},{\"name\":\"Local\",\"type\":\"z_text\",\"news\":["
                    + news("s3", "Local one", "100") + "]}]}}");
            SmartNewsActivity activity = Robolectric.buildActivity(SmartNewsActivity.class,
                    new Intent(app, SmartNewsActivity.class)).setup().get();
            int position = ChannelFeedTest.show(activity, "\u5934\u6761");
            // The feed must show exactly the one headline before the banner is read.
            assertTrue(LocalServer.await(() -> ChannelFeedTest.titles(activity, position).equals(List.of("Headline one"))));

            // A tap on the subject's banner opens its page, which asks for the subject by its id.
            ViewGroup banners = (ViewGroup) ChannelFeedTest.page(activity, position).getView().findViewById(R.id.viewpager);
            // The click goes to the image inside the first page of the banner pager.
            banners.getChildAt(0).findViewById(R.id.image).performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(SubjectActivity.class.getName(), intent.getComponent().getClassName());
            // The started intent is only recorded, so the subject page is built from it by hand.
            SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, intent).setup().get();
            ExpandableListView list = ((PullToRefreshExpandableListView) subject.findViewById(R.id.pull_refresh_expandable_list))
                    .getRefreshableView();
            List<String> page = List.of("Head story", "Central", "Central one", "Central two", "Local", "Local one");
            // containsAll checks that each text is shown, not their order.
            assertTrue(LocalServer.await(() -> texts(list).containsAll(page)));
            // The query must begin with z_id=z7 followed by further parameters, proving the
            // banner's id reached the request.
            assertTrue(server.requestsFor("/news/getzinfo").get(0).query.startsWith("z_id=z7&"));

            // A tap on a column's title keeps the column open.
            int title = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0));
            // Subtracting the first visible position turns the flat index into the index among the
            // list's attached children.
            list.performItemClick(list.getChildAt(title - list.getFirstVisiblePosition()), title, 0);
            // After the click the same texts must still show, so the group was not collapsed.
            assertTrue(texts(list).containsAll(page));
        } finally {
            channels.removeDefaultItem(headlines);
        }
    }

    @Test
    public void aColumnOfAnotherTypeLeavesTheOtherColumnsShown() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The vote column comes before the text column; only the head story and the Banks
            // column are awaited, so the test passes whatever the vote column shows.
            server.answer("/news/getzinfo", "{\"errno\":0,\"data\":{\"z_id\":\"z8\",\"title\":\"Rivers\",\"barcolor\":\"#C62828\","
                    + "\"bgcolor\":\"#FFFFFF\",\"fontcolor\":\"#333333\",\"head\":" + news("r0", "Head river", "100")
                    + ",\"column\":[{\"name\":\"Vote\",\"type\":\"z_vote\",\"news\":[" + news("r1", "Vote one", "100")
                    + "]},{\"name\":\"Banks\",\"type\":\"z_text\",\"news\":[" + news("r2", "Bank one", "100") + "]}]}}");
            SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, new Intent(app, SubjectActivity.class)
                    .putExtra("subject_id", "z8").putExtra("suject_title", "Rivers")).setup().get();
            ExpandableListView list = ((PullToRefreshExpandableListView) subject.findViewById(R.id.pull_refresh_expandable_list))
                    .getRefreshableView();
            assertTrue(LocalServer.await(() -> texts(list).containsAll(List.of("Head river", "Banks", "Bank one"))));
        }
    }

    @Test
    public void aSubjectRowOfTheFeedShowsOnlyItsOwnStoriesAfterAPull() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_location_guide", false).commit();
        try (LocalServer server = new LocalServer()) {
            // The first page of the feed holds one subject, z1, with two stories.
            server.answer("/news/chosenlist", ChannelFeedTest.page(false, subject("z1", "Jobs", "100", "Jobs one", "Jobs two")));
            SmartNewsActivity activity = Robolectric.buildActivity(SmartNewsActivity.class,
                    new Intent(app, SmartNewsActivity.class)).setup().get();
            // refresh pulls page 0 of the feed against the chosenlist answer.
            ChannelFeedTest.refresh(server, "/news/chosenlist", activity, 0);
            ListView list = ChannelFeedTest.listOf(ChannelFeedTest.page(activity, 0));
            assertTrue(LocalServer.await(() -> texts(list).containsAll(List.of("Jobs", "Jobs one", "Jobs two"))));

            // A pull brings a subject with a single story, which its row shows alone.
            server.answer("/news/chosenlist", ChannelFeedTest.page(false, subject("z2", "Homes", "200", "Homes one")));
            ChannelFeedTest.refresh(server, "/news/chosenlist", activity, 0);
            assertTrue(LocalServer.await(() -> texts(list).contains("Homes one")));
            // The message is the whole text list, so a failure shows what the row still held.
            assertFalse(texts(list).toString(), texts(list).contains("Jobs two"));
        }
    }

    /** A news item of the feed that is a subject with a picture, its head story and its stories. */
    private static String subject(String nid, String title, String pullTime, String... stories) {
        // Story ids are the subject's id plus s and an index, as z1s0 and z1s1 for subject z1 with
        // two stories.
        List<String> news = new ArrayList<String>();
        for (int i = 0; i < stories.length; i++) {
            news.add(news(nid + "s" + i, stories[i], pullTime));
        }
        // String.replace swaps every closing brace, so this works only while news returns a flat
        // object whose one brace is its last; the inserted text adds type z, one image url and a
        // z_info with a head story whose id ends in h, then closes the object. For subject("z2",
        // "Homes", "200", "Homes one") the head is z2h titled "Homes head" and the only story is
        // z2s0.
        return news(nid, title, pullTime).replace("}", ",\"type\":\"z\",\"imageurls\":[{\"url\":\"http://localhost/"
                + nid + ".png\"}],\"z_info\":{\"title\":\"" + title + "\",\"head\":" + news(nid + "h", title + " head", pullTime)
                + ",\"news\":[" + String.join(",", news) + "]}}");
    }

    /** The texts the list shows. */
    private static List<String> texts(ListView list) {
        // An exact measure and layout make the list create rows for the items that fit in 4000
        // pixels; rows below that height are not attached and their texts are not collected.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return collect(list, new ArrayList<String>());
    }

    /** The texts the list shows. */
    private static List<String> texts(ExpandableListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return collect(list, new ArrayList<String>());
    }

    /**
     * Depth first: a view's own text comes before its children's. isShown leaves out views that
     * are hidden or have a hidden ancestor.
     */
    private static List<String> collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }
}
