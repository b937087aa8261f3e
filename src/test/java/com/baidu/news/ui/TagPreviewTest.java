/*
 * Drives the tag-preview path end to end against a local server. It opens the main screen and goes
 * from the channel panel's last grid item to the channels page, then to its search screen. There
 * it types the word, waits for the suggested tag's row, taps it, and checks that the tag preview
 * starts, shows the served news and asks for it with the tag as topic. Each next screen is built
 * through open from the intent the previous screen queued, and open records its controller so that
 * closeActivities can tear every screen down after the test.
 */
package com.baidu.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.baidu.news.LocalServer;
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

/**
 * Tag preview: in "+" → search channels, a tag that the server suggests for the typed word opens
 * its preview, which lists the tag's news.
 */
@RunWith(RobolectricTestRunner.class)
public class TagPreviewTest {

    /**
     * The word typed into the search box; the suggestion answer uses it as both the tag's id and
     * its name, so the row is found by this same text.
     */
    private static final String HUAXI = "\u534e\u897f";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : shown) {
            // Each controller was brought to resumed by setup in open, so pause, stop and destroy
            // take it back down in the lifecycle's order.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aSuggestedTagOpensItsPreview() throws Exception {
        // commit writes the flag synchronously, so it is stored before the main screen is built a
        // few lines later.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_location_guide", false).commit();
        // try-with-resources closes the server even when an assertion fails.
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/suggestion", "{\"errno\":0,\"data\":{\"tag\":[{\"id\":\"" + HUAXI
                    + "\",\"type\":\"tag\",\"name\":\"" + HUAXI + "\"}]}}");
            // The preview's list is served from recommendlist as a one-item page built with
            // ChannelFeedTest's helpers; its title is what the preview is later searched for.
            server.answer("/news/recommendlist", ChannelFeedTest.page(false, ChannelFeedTest.news("h1", "Metro line opens", "100")));
            Activity main = open(new Intent(app, SmartNewsActivity.class));
            // Drains every start the main screen queued by itself; otherwise the next
            // getNextStartedActivity call would return one of those instead of the channels page.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the screens the main screen started on its own
            }

            // "+" at the end of the channel panel, then the channels page's search box.
            main.findViewById(R.id.all_channel_btn).performClick();
            GridView grid = (GridView) main.findViewById(R.id.navChannelGridView);
            // The add item is the grid's last entry, so with 8 items its position is 7; that value
            // is passed as child index, position and id, which holds only while the grid's
            // children start at position 0.
            int plus = grid.getCount() - 1;
            grid.performItemClick(grid.getChildAt(plus), plus, plus);
            Activity custom = open(shadowOf(app).getNextStartedActivity());
            custom.findViewById(R.id.search_topic_lay).performClick();
            SearchTopicNewActivity search = (SearchTopicNewActivity) open(shadowOf(app).getNextStartedActivity());
            ((EditText) search.findViewById(R.id.edit_text)).setText(HUAXI);
            // Suggestions arrive asynchronously after the text changes, so the test polls until
            // the row with the word exists.
            assertTrue(LocalServer.await(() -> row(search.expandableList, HUAXI) != null));

            // The tap on the tag's label goes to its row.
            row(search.expandableList, HUAXI).performClick();
            Intent preview = shadowOf(app).getNextStartedActivity();
            assertEquals(TagPreviewActivity.class.getName(), preview.getComponent().getClassName());
            Activity tag = open(preview);
            assertTrue(LocalServer.await(() -> LocalNewsTest.find(tag.getWindow().getDecorView(), "Metro line opens") != null));
            // The preview must have asked for its list with the tag as topic; the trailing
            // ampersand makes the match require another parameter right after the value, so a
            // longer value would not match.
            assertTrue(server.requestsFor("/news/recommendlist").stream()
                    .anyMatch(asked -> asked.body.contains("topic=%E5%8D%8E%E8%A5%BF&")));
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        // Resolves the class from the intent's component name, so any queued screen can be built;
        // asSubclass throws ClassCastException if the name is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shown.add(controller);
        return controller.get();
    }

    /** The list's row that shows text. */
    private static View row(ExpandableListView list, String text) {
        // Climbs from the matching text view to the ancestor whose parent is the list itself,
        // which is the row; it returns null when no text view matches.
        View label = LocalNewsTest.find(list, text);
        while (label != null && label.getParent() != list) {
            label = (View) label.getParent();
        }
        return label;
    }
}
