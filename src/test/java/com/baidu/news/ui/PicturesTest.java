/*
 * Drives the app's picture screens under Robolectric against a LocalServer that answers the
 * endpoint paths a test registers with canned JSON. Each test then checks what the screens show
 * and what the server was asked. Tests first set up the state they need, such as a channel added
 * to the shared NavigateManager, the location-guide preference turned off, mounted external
 * storage, or bytes written into the image loader's disc cache. Started activities are not
 * launched on their own: a test reads the Intent the app tried to start from the shadow
 * application and builds that activity itself through open, whose controllers closeActivities
 * tears down. The sets and pictures helpers build server answers, pageSays plays the waterfall
 * page's script, and save taps a save button and returns the file its toast names.
 */
package com.baidu.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.LocalServer;
import com.baidu.news.model.NavigateItem;
import com.baidu.news.model.NavigateSearchTopicItem;
import com.baidu.news.nav.NavigateManager;
import com.baidu.news.nav.NavigateManagerProvider;
import com.baidu.news.ui.fragactivity.PicSetActivity;
import com.baidu.news.ui.picset.PicSetImgPreActivity;
import com.baidu.newsgov.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.origamilabs.library.views.StaggeredGridView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Pictures: the picture channel's grid and a subscribed source's picture page list the sets the
 * server gives; a set opens in the preview, which pages through its pictures and saves one; the
 * gallery channel opens a picture full screen and saves it.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    /**
     * The Robolectric application. Its shadow records the Intent of every activity the app asks to
     * start, and the tests read these back with getNextStartedActivity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The Activities a test starts, closed after it so that none of them answers a later test's events. */
    private final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();

    /**
     * Runs the controller through setup, which takes the activity through create, start and resume
     * until it is visible. Records the controller for closeActivities and returns that same
     * controller, so callers can chain get().
     */
    private <A extends Activity> ActivityController<A> open(ActivityController<A> controller) {
        shown.add(controller.setup());
        return controller;
    }

    /**
     * JUnit runs this after every test, even one whose assertion failed. It walks the controllers
     * in the order they were opened.
     */
    @After
    public void closeActivities() {
        for (ActivityController<?> controller : shown) {
            // Takes each activity down in lifecycle order: pause before stop, and stop before
            // destroy.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Follows one path from start to end: the channel tab, the set grid, the preview, saving a
     * picture, leaving the tab and coming back, and the last item of the channel panel.
     */
    @Test
    public void pictureChannelListsTheSets_andThePreviewShowsAndSavesAPicture() throws Exception {
        // Saving writes to external storage, so the card is reported as mounted before any screen
        // starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Written before SmartNewsActivity is built, so the screen reads false under
        // key_location_guide from its first start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_location_guide", false).commit();
        // The provider hands out a shared instance, so the channel added here would outlive this
        // test. The finally block removes it.
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        // The name is both the tab text the test looks for and the topic the set request carries.
        NavigateItem beauty = new NavigateSearchTopicItem("b1", 4, "美女", "", "");
        channels.addDefaultItem(beauty);
        // try-with-resources closes the server even when an assertion fails.
        try (LocalServer server = new LocalServer()) {
            // The list answer holds two sets: pk1 with picnum 3 and pk2 with picnum 2.
            server.answer("/news/getpackagelist", sets("pk1", "pk2"));
            // Every getpackage request gets the same three pictures, a1 to a3.
            server.answer("/news/getpackage", pictures());
            Activity main = open(Robolectric.buildActivity(SmartNewsActivity.class, new Intent(app, SmartNewsActivity.class))).get();
            // The tab is waited for before it is tapped, and it is found by its label with
            // LocalNewsTest.find.
            assertTrue(LocalServer.await(() -> LocalNewsTest.find(main.getWindow().getDecorView(), "美女") != null));
            LocalNewsTest.find(main.getWindow().getDecorView(), "美女").performClick();
            // This is the first StaggeredGridView found in a depth-first walk of the window.
            StaggeredGridView grid = find(main.getWindow().getDecorView(), StaggeredGridView.class);
            // For the two sets that sets() returned, the adapter is expected to report 3 items.
            assertTrue(LocalServer.await(() -> grid.getAdapter().getCount() == 3));
            // The channel name travels percent-encoded as the topic in the POST body. The trailing
            // & makes sure the whole value matches, not just the start of a longer one.
            assertTrue(server.requestsFor("/news/getpackagelist").get(0).body.contains("topic=%E7%BE%8E%E5%A5%B3&"));
            // The grid's first child is the group that holds the set covers. That group's first
            // child is pk1's cover.
            ViewGroup covers = (ViewGroup) grid.getChildAt(0);
            // picsetsCount shows pk1's picnum, which is 3.
            assertEquals("3", ((TextView) covers.getChildAt(0).findViewById(R.id.picsetsCount)).getText().toString());

            // A tap on the cover asks the app to start the set screen. Robolectric records the
            // Intent instead of launching it.
            covers.getChildAt(0).performClick();
            Intent set = shadowOf(app).getNextStartedActivity();
            // keyPkgFlag carries the tapped set's packageflag, so the preview will ask getpackage
            // for pk1.
            assertEquals("pk1", set.getStringExtra("keyPkgFlag"));
            // The pictures are in the image cache before the preview shows them.
            for (int i = 1; i <= 3; i++) {
                // Writes three bytes under each picture url that pictures() lists. The preview's
                // loader then finds them on disc, and the saved file can be checked by its length
                // of 3.
                cache(EnvironmentConfig.appApiUrl + "img/a" + i + ".jpg", new byte[] {1, 2, 3});
            }
            // Built from the recorded Intent, so the preview receives the same extras the app put
            // in it.
            PicSetImgPreActivity preview = open(Robolectric.buildActivity(PicSetImgPreActivity.class, set)).get();
            ViewPager pager = (ViewPager) preview.findViewById(R.id.viewer);
            // There is one page per picture, so 3 in all. The null check covers the time before
            // the pager has an adapter.
            assertTrue(LocalServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
            // package_id is the keyPkgFlag taken from the Intent.
            assertTrue(server.requestsFor("/news/getpackage").get(0).body.contains("package_id=pk1&"));
            // The counter reads current over total and starts at 1 for the first of the 3
            // pictures.
            assertEquals("1/3", ((TextView) preview.findViewById(R.id.page_text)).getText().toString());
            // The info button reveals the title and modelinfo that pictures() gives every picture.
            preview.findViewById(R.id.imgViewInfoBtn).performClick();
            assertEquals("Mountains", ((TextView) preview.findViewById(R.id.txtImgTitle)).getText().toString());
            assertEquals("Peaks at dawn", ((TextView) preview.findViewById(R.id.txtImgInfo)).getText().toString());

            // save makes the app's folder on the card, taps the button, and returns the file named
            // in the 'Image saved to ' toast.
            File saved = save(preview.findViewById(R.id.save));
            // The path doubles as the failure message. The file must sit in the app's picture
            // folder and hold the 3 cached bytes.
            assertTrue(saved.getPath(), saved.getPath().contains("/newsgov/BaiduNews/") && saved.length() == 3);

            // Away past the pages kept beside it and back: the tab lists its sets again, and "+" still opens.
            StaggeredGridView again = awayAndBack(main, "美女");
            // A different grid object shows the tab's page was made anew rather than kept. It must
            // again reach 3 items.
            assertTrue(again != grid && LocalServer.await(() -> again.getAdapter().getCount() == 3));
            // Drains every Intent recorded so far, so the next getNextStartedActivity returns only
            // what the panel tap starts.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the screens started before
            }
            // Opens the panel that lists all the channels.
            main.findViewById(R.id.all_channel_btn).performClick();
            GridView panel = (GridView) main.findViewById(R.id.navChannelGridView);
            // The plus item is the last one in the panel grid. Its index is passed as both the
            // position and the id.
            int plus = panel.getCount() - 1;
            panel.performItemClick(panel.getChildAt(plus), plus, plus);
            // The plus item starts ContentCustomActivity.
            assertEquals(ContentCustomActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Takes the channel out of the shared NavigateManager whether or not the test passed.
            channels.removeDefaultItem(beauty);
        }
    }

    /**
     * A channel whose topic is a tag fetches its list from medianewslist. A tapped item opens in
     * PictureDetailActivity, every request carries the tag, and the more button saves the shown
     * picture.
     */
    @Test
    public void aTagsPictureChannelListsItsSets_andATapOpensOne() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_location_guide", false).commit();
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        NavigateItem tech = new NavigateSearchTopicItem("科技", 32, "科技", "", "");
        channels.addDefaultItem(tech);
        // One item's JSON with its closing brace left off, so later answers can add fields such as
        // content before closing it.
        String news = "{\"nid\":\"t1\",\"title\":\"Circuit boards\",\"imageurls\":[{\"url\":\"http://localhost/t1.png\"}]";
        try (LocalServer server = new LocalServer()) {
            // Closes the item with } and wraps it as the only entry of the list answer.
            server.answer("/news/medianewslist", "{\"errno\":0,\"data\":{\"ts\":\"5\",\"news\":[" + news + "}]}}");
            Activity main = open(Robolectric.buildActivity(SmartNewsActivity.class, new Intent(app, SmartNewsActivity.class))).get();
            assertTrue(LocalServer.await(() -> LocalNewsTest.find(main.getWindow().getDecorView(), "科技") != null));
            LocalNewsTest.find(main.getWindow().getDecorView(), "科技").performClick();
            assertTrue(LocalServer.await(() -> LocalNewsTest.find(main.getWindow().getDecorView(), "Circuit boards") != null));
            // Here the tag goes out as a percent-encoded subtype in the query string, not in the
            // body.
            assertTrue(server.requestsFor("/news/medianewslist").get(0).query.contains("subtype=%E7%A7%91%E6%8A%80&"));

            // The tapped set's pictures come by the tag, and then the sets to see next.
            server.answer("/news/medianewsinfo", "{\"errno\":0,\"data\":{\"news\":[" + news + ",\"content\":[{\"type\":\"image\","
                    + "\"data\":{\"text\":\"Chips\",\"big\":{\"url\":\"http://localhost/t1.png\"}}}]}]}}");
            // An empty list of next sets is enough, because only the request itself is checked.
            server.answer("/news/medianewsmore", "{\"errno\":0,\"data\":{\"news\":[]}}");
            // Climbs from the title's TextView up to the ListView row that holds it.
            // performItemClick needs the row view and its position.
            View row = LocalNewsTest.find(main.getWindow().getDecorView(), "Circuit boards");
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            ListView list = (ListView) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
            Intent set = shadowOf(app).getNextStartedActivity();
            // The tapped item opens PictureDetailActivity.
            assertEquals(PictureDetailActivity.class.getName(), set.getComponent().getClassName());
            // The picture is in the image cache under its own url, as the list that showed it left it.
            cache("http://localhost/t1.png", new byte[] {6, 7, 8, 9});
            // Built from the recorded Intent, after the picture's bytes are on disc.
            Activity detail = open(Robolectric.buildActivity(PictureDetailActivity.class, set)).get();
            // Waits for the later request to be recorded. Both requests are then checked for the
            // tag as subtype.
            assertTrue(LocalServer.await(() -> server.requestsFor("/news/medianewsmore").size() > 0));
            assertTrue(server.requestsFor("/news/medianewsinfo").get(0).query.contains("subtype=%E7%A7%91%E6%8A%80&"));
            assertTrue(server.requestsFor("/news/medianewsmore").get(0).query.contains("subtype=%E7%A7%91%E6%8A%80&"));

            // More saves the picture that the viewer shows.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // The card is mounted only now. The saved file holds the 4 bytes cached under t1.png.
            assertEquals(4, save(detail.findViewById(R.id.more)).length());
        } finally {
            // Takes the channel out of the shared NavigateManager whether or not the test passed.
            channels.removeDefaultItem(tech);
        }
    }

    /**
     * A subscribed source's screen is a WebView showing waterfall.html. It receives its sets
     * through a setContent script call, and a card tap sent back from the page opens that set's
     * preview.
     */
    @Test
    public void subscribedSourceFillsThePicturePage_andATapOpensTheSet() throws Exception {
        // No channel is added, because PicSetActivity is started directly with the extras it
        // reads.
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/getpackagelist", sets("pk3", "pk4"));
            // As the subscription center opens a picture source.
            Intent intent = new Intent(app, PicSetActivity.class).putExtra("source_id", "s1")
                    .putExtra("source_name", "风景").putExtra("topic", "风景");
            // These extras match what the subscription center sends: source_id, source_name, and a
            // topic equal to the name.
            Activity source = open(Robolectric.buildActivity(PicSetActivity.class, intent)).get();
            WebView page = find(source.getWindow().getDecorView(), WebView.class);
            // The page is a bundled asset; the sets arrive later by script.
            assertEquals("file:///android_asset/waterfall.html", shadowOf(page).getLastLoadedUrl());

            // Once the page has loaded it is given the sets that the server sends; a tap on the
            // second opens it.
            pageSays(page, "load_finish", new JSONObject());
            // The app hands the sets to the page by loading a javascript: URL, which the shadow
            // keeps as the last loaded URL.
            assertTrue(LocalServer.await(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:setContent(")));
            // The source's name reaches getpackagelist as the percent-encoded topic.
            assertTrue(server.requestsFor("/news/getpackagelist").get(0).body.contains("topic=%E9%A3%8E%E6%99%AF&"));
            String call = shadowOf(page).getLastLoadedUrl();
            // Takes the text between the first ( and the last ) of the call and parses it as JSON.
            JSONArray cards = new JSONObject(call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')))
                    .getJSONArray("cards");
            // One card per set from sets(), so 2.
            assertEquals(2, cards.length());
            // The second card's count is pk4's picnum, which is 2.
            assertEquals(2, cards.getJSONObject(1).getInt("count"));
            // Sends the card's key back as the page's image action, the way a tap on that card
            // would.
            pageSays(page, "image", new JSONObject().put("key", cards.getJSONObject(1).getString("key")));
            Intent set = shadowOf(app).getNextStartedActivity();
            assertEquals(PicSetImgPreActivity.class.getName(), set.getComponent().getClassName());
            // The set opened is pk4, the second card, and the topic extra is passed along to the
            // preview.
            assertEquals("pk4", set.getStringExtra("keyPkgFlag"));
            assertEquals("风景", set.getStringExtra("topic"));
        }
    }

    /**
     * Opens two sources one after the other. It then checks that load_next from the second page
     * asks for that source's topic and starts after that source's own two sets.
     */
    @Test
    public void aSourcesNextPageStartsAfterItsOwnSets_notThoseOfAnotherSource() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // Holds the last page opened once the loop ends.
            WebView page = null;
            // Each row gives the source_id, the name (used as the topic too), and the two
            // packageflags the server returns for it.
            for (String[] source : new String[][] {{"s2", "森林", "pk6", "pk7"}, {"s3", "湖泊", "pk8", "pk9"}}) {
                // The answer is replaced before each source opens, so each source gets a different
                // pair of sets.
                server.answer("/news/getpackagelist", sets(source[2], source[3]));
                Intent intent = new Intent(app, PicSetActivity.class).putExtra("source_id", source[0])
                        .putExtra("source_name", source[1]).putExtra("topic", source[1]);
                // The first source's activity stays open, so both sources exist when load_next is
                // sent.
                Activity shownSource = open(Robolectric.buildActivity(PicSetActivity.class, intent)).get();
                WebView shownPage = find(shownSource.getWindow().getDecorView(), WebView.class);
                pageSays(shownPage, "load_finish", new JSONObject());
                assertTrue(LocalServer.await(() -> shadowOf(shownPage).getLastLoadedUrl().startsWith("javascript:setContent(")));
                // Overwritten on each pass, so after the loop it is the second source's page. The
                // lambda uses the effectively final shownPage instead.
                page = shownPage;
            }
            // The second source has two sets stored, so its next page starts at 2.
            int asked = server.requestsFor("/news/getpackagelist").size();
            // asked was counted just before this, so it is the index the load_next request will
            // have in the recorded list.
            pageSays(page, "load_next", new JSONObject());
            assertTrue(LocalServer.await(() -> server.requestsFor("/news/getpackagelist").size() > asked));
            // An & is put in front so the first parameter can be matched by the same &name=
            // pattern as the rest.
            String body = "&" + server.requestsFor("/news/getpackagelist").get(asked).body;
            // start=2 counts only the second source's two sets. A value of 4 would mean the first
            // source's sets were counted too.
            assertTrue(body, body.contains("&topic=%E6%B9%96%E6%B3%8A&") && body.contains("&start=2&"));
        }
    }

    /**
     * With no getpackage answer, the preview shows the retry prompt and a network toast. Once an
     * answer is registered, a tap on the empty view loads the three pictures.
     */
    @Test
    public void aSetThatFailsToLoadOffersRetry_andATapLoadsIt() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The Intent is built by hand with the extras the app puts on a set's Intent, here for
            // set pk5.
            Intent set = new Intent(app, PicSetImgPreActivity.class).putExtra("topic", "美女").putExtra("keyPkgFlag", "pk5");
            // The pictures are in the image cache before the preview shows them.
            for (int i = 1; i <= 3; i++) {
                cache(EnvironmentConfig.appApiUrl + "img/a" + i + ".jpg", new byte[] {1, 2, 3});
            }
            // No answer exists for /news/getpackage yet, so the first load fails.
            PicSetImgPreActivity preview = open(Robolectric.buildActivity(PicSetImgPreActivity.class, set)).get();
            TextView prompt = (TextView) preview.findViewById(R.id.picset_empty_prompt_text_view);
            assertTrue(LocalServer.await(() -> "Nothing loaded, tap to retry".equals(prompt.getText().toString())));
            assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());

            // Registered only now, so the retry receives the three pictures.
            server.answer("/news/getpackage", pictures());
            preview.findViewById(R.id.picset_empty_view).performClick();
            ViewPager pager = (ViewPager) preview.findViewById(R.id.viewer);
            assertTrue(LocalServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
            // The empty view is hidden once the pictures arrive.
            assertEquals(View.GONE, preview.findViewById(R.id.picset_empty_view).getVisibility());
        }
    }

    /**
     * On a set that never loaded, save and share must leave the retry prompt's text unchanged.
     */
    @Test
    public void saveAndShareOnASetThatFailedToLoadKeepTheRetryPrompt() throws Exception {
        try (LocalServer server = new LocalServer()) {
            Intent set = new Intent(app, PicSetImgPreActivity.class).putExtra("topic", "美女").putExtra("keyPkgFlag", "pk7");
            // No answer is registered and no picture is cached, so the load fails.
            PicSetImgPreActivity preview = open(Robolectric.buildActivity(PicSetImgPreActivity.class, set)).get();
            TextView prompt = (TextView) preview.findViewById(R.id.picset_empty_prompt_text_view);
            assertTrue(LocalServer.await(() -> "Nothing loaded, tap to retry".equals(prompt.getText().toString())));
            // The menu key brings up the tool bar over the empty page.
            preview.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            // Both taps come right after each other, and the prompt is checked at once without any
            // wait.
            preview.findViewById(R.id.save).performClick();
            preview.findViewById(R.id.share).performClick();
            assertEquals("Nothing loaded, tap to retry", prompt.getText().toString());
        }
    }

    /**
     * The app's folder is deleted before the save, so the save must create it. This is why the
     * button is tapped directly instead of through save().
     */
    @Test
    public void aPictureSavesOnACardThatHasNoAppFolderYet() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "newsgov");
        // The picture folder comes first. File.delete removes only an empty directory, so its
        // files go first, then the folder itself, then its parent.
        for (File file : new File[] {new File(folder, "BaiduNews"), folder}) {
            File[] saved = file.listFiles();
            // listFiles returns null for a path that does not exist, and the loop treats that as
            // nothing to delete.
            for (int i = 0; saved != null && i < saved.length; i++) {
                saved[i].delete();
            }
            file.delete();
        }
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/getpackage", pictures());
            Intent set = new Intent(app, PicSetImgPreActivity.class).putExtra("topic", "美女").putExtra("keyPkgFlag", "pk6");
            for (int i = 1; i <= 3; i++) {
                cache(EnvironmentConfig.appApiUrl + "img/a" + i + ".jpg", new byte[] {1, 2, 3});
            }
            PicSetImgPreActivity preview = open(Robolectric.buildActivity(PicSetImgPreActivity.class, set)).get();
            ViewPager pager = (ViewPager) preview.findViewById(R.id.viewer);
            assertTrue(LocalServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
            // Tapped directly, because save() would create the folder first.
            preview.findViewById(R.id.save).performClick();
            assertTrue(LocalServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Image saved to ")));
            // The toast names the saved path, and the file there holds the 3 cached bytes.
            assertEquals(3, new File(ShadowToast.getTextOfLatestToast().replace("Image saved to ", "")).length());
        }
    }

    /**
     * A gallery channel lists tag pictures from gettagpics and is rebuilt after leaving and coming
     * back. A tapped picture opens full screen at its position and can be saved.
     */
    @Test
    public void galleryChannelOpensAPictureFullScreen_andSavesIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_location_guide", false).commit();
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        NavigateItem gallery = new NavigateSearchTopicItem("g1", 25, "妹子图", "", "");
        channels.addDefaultItem(gallery);
        try (LocalServer server = new LocalServer()) {
            // The shared base of the two picture urls: g1.jpg is 400 by 600 and g2.jpg is 400 by
            // 300.
            String url = EnvironmentConfig.appApiUrl + "img/g";
            server.answer("/news/gettagpics", "{\"errno\":0,\"data\":{\"pics\":[{\"objurl\":\"" + url
                    + "1.jpg\",\"width\":400,\"height\":600},{\"objurl\":\"" + url + "2.jpg\",\"width\":400,\"height\":300}]}}");
            Activity main = open(Robolectric.buildActivity(SmartNewsActivity.class, new Intent(app, SmartNewsActivity.class))).get();
            assertTrue(LocalServer.await(() -> LocalNewsTest.find(main.getWindow().getDecorView(), "妹子图") != null));
            LocalNewsTest.find(main.getWindow().getDecorView(), "妹子图").performClick();
            StaggeredGridView grid = find(main.getWindow().getDecorView(), StaggeredGridView.class);
            // As with the set grid, two pictures make the adapter report 3 items.
            assertTrue(LocalServer.await(() -> grid.getAdapter().getCount() == 3));
            // The tag is the first query parameter, so the check uses startsWith.
            assertTrue(server.requestsFor("/news/gettagpics").get(0).query.startsWith("tag=%E5%A6%B9%E5%AD%90%E5%9B%BE&"));
            // Away past the pages kept beside it and back: the channel's page is made again and loads.
            StaggeredGridView again = awayAndBack(main, "妹子图");
            // A new grid object that loads again shows the page was rebuilt.
            assertTrue(again != grid && LocalServer.await(() -> again.getAdapter().getCount() == 3));

            ((ViewGroup) again.getChildAt(0)).getChildAt(1).performClick();
            // The second cover in the first group is g2.jpg, and the Intent carries its url as
            // imageUrl.
            Intent picture = shadowOf(app).getNextStartedActivity();
            assertEquals(url + "2.jpg", picture.getStringExtra("imageUrl"));
            // The picture is in the image cache before the preview shows it.
            cache(url + "2.jpg", new byte[] {4, 5});
            Activity preview = open(Robolectric.buildActivity(ImagePreviewActivity.class, picture)).get();
            // The viewer opens at index 1, which is the tapped second picture.
            assertEquals(1, ((ViewPager) preview.findViewById(R.id.viewer)).getCurrentItem());
            // The saved file holds the 2 bytes cached for g2.jpg.
            assertEquals(2, save(preview.findViewById(R.id.save)).length());
        } finally {
            channels.removeDefaultItem(gallery);
        }
    }

    /**
     * The server's next page repeats m2, which is already shown, and adds m3. Only m3 may be
     * added.
     */
    @Test
    public void aGallerysNextPageAddsOnlyThePicturesNotShownYet() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_location_guide", false).commit();
        NavigateManager channels = (NavigateManager) NavigateManagerProvider.getInstance();
        NavigateItem gallery = new NavigateSearchTopicItem("g2", 25, "萌宠", "", "");
        channels.addDefaultItem(gallery);
        // The shared base of the picture urls m1 to m3.
        String url = EnvironmentConfig.appApiUrl + "img/m";
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/gettagpics", "{\"errno\":0,\"data\":{\"pics\":[{\"objurl\":\"" + url
                    + "1.jpg\",\"width\":400,\"height\":600},{\"objurl\":\"" + url + "2.jpg\",\"width\":400,\"height\":300}]}}");
            Activity main = open(Robolectric.buildActivity(SmartNewsActivity.class, new Intent(app, SmartNewsActivity.class))).get();
            assertTrue(LocalServer.await(() -> LocalNewsTest.find(main.getWindow().getDecorView(), "萌宠") != null));
            LocalNewsTest.find(main.getWindow().getDecorView(), "萌宠").performClick();
            StaggeredGridView grid = find(main.getWindow().getDecorView(), StaggeredGridView.class);
            // The first page shows m1 and m2 and makes 3 adapter items.
            assertTrue(LocalServer.await(() -> grid.getAdapter().getCount() == 3));

            // New pictures came in on the server since, so its next page starts with the last one shown.
            server.answer("/news/gettagpics", "{\"errno\":0,\"data\":{\"pics\":[{\"objurl\":\"" + url
                    + "2.jpg\",\"width\":400,\"height\":300},{\"objurl\":\"" + url + "3.jpg\",\"width\":400,\"height\":500}]}}");
            // A swipe up at the end of the grid asks for the next page.
            grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
            // The events go straight to the grid, with no DOWN event before the MOVE.
            grid.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            // Waits for both a second request and a larger adapter.
            assertTrue(LocalServer.await(() -> server.requestsFor("/news/gettagpics").size() > 1 && grid.getAdapter().getCount() > 3));
            // m2 is skipped, so only m3 is added and the count goes from 3 to 4, not 5.
            assertEquals(4, grid.getAdapter().getCount());
        } finally {
            channels.removeDefaultItem(gallery);
        }
    }

    /** Puts a picture's bytes in the image cache under its url. */
    private static void cache(String url, byte[] content) throws Exception {
        // The disc cache maps the url to a file path. Its parent directories are made before
        // Files.write creates or truncates the file.
        File cached = ImageLoader.getInstance().getDiscCache().get(url);
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), content);
    }

    /** Taps a save button with the app's folder on the card; gives the file that the saved-image toast names. */
    private static File save(View button) throws Exception {
        // Creates the app's folder on the card before the tap, so these saves do not depend on the
        // app creating it.
        new File(Environment.getExternalStorageDirectory(), "newsgov").mkdirs();
        button.performClick();
        // String.valueOf turns a missing toast's null into the text null, so the check is false
        // instead of throwing.
        assertTrue(LocalServer.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Image saved to ")));
        // Strips the prefix, leaving the path the toast named.
        return new File(ShadowToast.getTextOfLatestToast().replace("Image saved to ", ""));
    }

    /** Opens a tab past the pages kept beside the given one, then the given one again; gives its grid. */
    private static StaggeredGridView awayAndBack(Activity main, String tab) {
        // The tab 互联网+ is opened to leave. Idling the main looper after each tap runs the work the
        // tap posted.
        LocalNewsTest.find(main.getWindow().getDecorView(), "互联网+").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocalNewsTest.find(main.getWindow().getDecorView(), tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again, because the tab's page may be a new one.
        return find(main.getWindow().getDecorView(), StaggeredGridView.class);
    }

    /** A page of two sets: the first with three pictures, the second with two. */
    private static String sets(String first, String second) {
        // Two sets sharing one packageflag pattern: first (Mountains, 400 by 600, picnum 3) and
        // second (Rivers, 400 by 300, picnum 2).
        return "{\"errno\":0,\"data\":["
                + "{\"objurl\":\"" + EnvironmentConfig.appApiUrl + "img/a.jpg\",\"title\":\"Mountains\",\"packageflag\":\""
                + first + "\",\"width\":400,\"height\":600,\"picnum\":3},"
                + "{\"objurl\":\"" + EnvironmentConfig.appApiUrl + "img/b.jpg\",\"title\":\"Rivers\",\"packageflag\":\""
                + second + "\",\"width\":400,\"height\":300,\"picnum\":2}]}";
    }

    /** The three pictures of a set. */
    private static String pictures() {
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            // A comma goes before every picture after the first. All three share the title and
            // modelinfo that the preview's info panel shows.
            data.append(i > 1 ? "," : "").append("{\"objurl\":\"").append(EnvironmentConfig.appApiUrl).append("img/a")
                    .append(i).append(".jpg\",\"title\":\"Mountains\",\"modelinfo\":\"Peaks at dawn\",\"width\":400,\"height\":600}");
        }
        return "{\"errno\":0,\"data\":[" + data + "]}";
    }

    /** What the page's script sends the app: a bdapi URL that the page's WebViewClient handles. */
    private static void pageSays(WebView page, String action, JSONObject args) throws Exception {
        // Builds the message as JSON with action and args. It is then URL-encoded as UTF-8 into
        // the info parameter.
        String info = new JSONObject().put("action", action).put("args", args).toString();
        // Calling the page's WebViewClient directly makes the app handle the bdapi URL as if the
        // page had navigated to it.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "bdapi://hybrid?info=" + URLEncoder.encode(info, "UTF-8"));
    }

    /**
     * A depth-first search. It returns the view itself if it matches, otherwise the first match
     * among its descendants in child order, or null if there is none.
     */
    private static <T> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        // The loop condition checks instanceof before the cast, so a plain View skips the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
