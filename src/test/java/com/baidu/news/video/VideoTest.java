/*
 * Exercises the video screens against a local server that is reached as a JVM HTTP proxy. Each
 * test registers canned JSON answers by path and builds a screen from an intent. It then polls
 * until the expected text shows, taps through by text, and checks both the next started intent and
 * the query the server received. Player screens are driven by giving the shadow media player a
 * known length for the URL and by firing the surface callbacks by hand. Helpers find views by text
 * or by type, read private fields by reflection and collect the shown texts of a view tree.
 */
package com.baidu.news.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.news.EnvironmentConfig;
import com.baidu.news.LocalServer;
import com.baidu.news.ui.ArticlePageTest;
import com.baidu.news.ui.NewsDetailActivity;
import com.baidu.news.ui.VideoPlayerActivity;
import com.baidu.newsgov.R;
import com.baidu.video.config.ConfigManager;
import com.baidu.video.player.PlayerActivity;
import com.baidu.video.player.PlayerController;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * The video lists load from the video server, a video's detail page opens and its Play button
 * plays it in the player screen (Robolectric's MediaPlayer); a video tapped in an article plays in
 * VideoPlayerActivity on the native player's stand-in. The video server's host is reached through
 * the mobile network's proxy (the app's own proxy setting), which is this machine's test server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /**
     * Two-movie list answer; its two titles are what the list screens are polled for, and m2 is
     * the id the detail page is expected to receive.
     */
    private static final String LIST = "{\"video_list\":{\"video_num\":2,\"end\":2,\"videos\":["
            + "{\"works_id\":\"m1\",\"title\":\"Harbour Lights\",\"works_type\":\"movie\",\"rating\":85},"
            + "{\"works_id\":\"m2\",\"title\":\"Night Train\",\"works_type\":\"movie\",\"rating\":70}]}}";
    /**
     * Detail of m2; its actor array is what the detail page renders as the Starring line the test
     * waits for.
     */
    private static final String DETAIL = "{\"id\":\"m2\",\"title\":\"Night Train\",\"intro\":\"A long ride\","
            + "\"actor\":[\"Ann Lee\"],\"sites\":[{\"site_name\":\"Site A\",\"site_url\":\"http://localhost/v/m2.html\"}]}";
    /**
     * Filter options with one Type group of two terms and two orders; the tests tap Top rated and
     * Comedy and expect their field and term in the later list queries.
     */
    private static final String CONDS = "{\"conds\":[{\"name\":\"Type\",\"field\":\"type\",\"values\":["
            + "{\"title\":\"Drama\",\"term\":\"drama\"},{\"title\":\"Comedy\",\"term\":\"comedy\"}]}],"
            + "\"orders\":[{\"name\":\"Hottest\",\"field\":\"hot\"},{\"name\":\"Top rated\",\"field\":\"rating\"}]}";
    /**
     * One-episode album whose url equals the one play registers with the media shadow; with a
     * single episode, the album ends when that video does.
     */
    private static final String EPISODES = "{\"videos\":[{\"episode\":\"1\",\"url\":\"http://localhost/v/m2.mp4\",\"is_play\":1}]}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created fresh before each test and closed after it, so answers and recorded requests never
     * leak between tests.
     */
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalServer();
        // The proxy port is the port of the app's API base URL, so plain HTTP to the video host
        // reaches the same listener that serves the API.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + URI.create(EnvironmentConfig.appApiUrl).getPort());
    }

    @After
    public void stopServer() {
        // Clears both properties, so later tests in the same JVM connect directly again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.close();
    }

    @Test
    public void listsTheVideosOpensOneAndPlaysIt() throws Exception {
        server.answer("/adyymovie/", LIST).answer("/xqinfo/", DETAIL).answer("/xqsingle/", EPISODES);
        Intent intent = new Intent(app, VideoListActivity.class).putExtra("video_list_topic", "Movies");
        View screen = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(LocalServer.await(() -> texts(screen).contains("Night Train")));
        // The first page is asked for from offset 0 with end 18.
        assertTrue(server.requestsFor("/adyymovie/").get(0).query.contains("beg=0&end=18"));

        click(screen, "Night Train");
        // Only the intent is recorded by the shadow, so the test builds the detail activity itself
        // from it.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("m2", open.getStringExtra("video_id"));
        View page = Robolectric.buildActivity(VideoDetailActivity.class, open).setup().get().getWindow().getDecorView();
        assertTrue(LocalServer.await(() -> texts(page).contains("Starring: Ann Lee")));
        assertTrue(server.requestsFor("/xqinfo/").get(0).query.contains("id=m2"));

        page.findViewById(R.id.play).performClick();
        // play asserts the intent targets PlayerActivity and returns only once the episode's url
        // is playing.
        PlayerActivity player = play(shadowOf(app).getNextStartedActivity(), "http://localhost/v/m2.mp4");
        PlayerController controller = (PlayerController) field(player, "playerController");
        View playButton = player.findViewById(R.id.btn_playpause);
        // Playback is already running after play, so the first tap pauses it and the second
        // resumes it.
        playButton.performClick();
        assertFalse(controller.isPlaying());
        playButton.performClick();
        assertTrue(controller.isPlaying());
        // After the album's last video the player closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        assertTrue(player.isFinishing());
    }

    @Test
    public void filterPanelFillsFromTheSiteAndAsksTheListWithTheChoice() throws Exception {
        server.answer("/adnativetvplay/", LIST).answer("/conds/", CONDS);
        Intent intent = new Intent(app, VideoListActivity.class).putExtra("video_list_topic", app.getString(R.string.meiju));
        View screen = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(LocalServer.await(() -> texts(screen).contains("Top rated") && texts(screen).contains("Night Train")));
        // The options are asked for with the list's own path name as the work type.
        assertTrue(server.requestsFor("/conds/").get(0).query.contains("worktype=adnativetvplay"));

        click(screen, "Top rated");
        // The list requests made before the tap; the request at index lists.size() is the first
        // one made after it.
        List<LocalServer.Request> lists = server.requestsFor("/adnativetvplay/");
        assertTrue(LocalServer.await(() -> lists.size() < server.requestsFor("/adnativetvplay/").size()));
        assertTrue(server.requestsFor("/adnativetvplay/").get(lists.size()).query.contains("order=rating"));

        // The sort control opens the filter panel; a type asks the list with it, in the chosen order.
        screen.findViewById(R.id.ctrl_view).performClick();
        // Opening the panel is synchronous, so Comedy is already shown without waiting.
        assertTrue(texts(screen).contains("Comedy"));
        click(screen, "Comedy");
        // Waits for a second new request: if one list request came before, the order request is
        // index 1 and the type request index 2, which must carry the type term and keep the chosen
        // order.
        assertTrue(LocalServer.await(() -> lists.size() + 1 < server.requestsFor("/adnativetvplay/").size()));
        String query = server.requestsFor("/adnativetvplay/").get(lists.size() + 1).query;
        assertTrue(query, query.contains("type=comedy") && query.contains("order=rating"));
    }

    @Test
    public void shortVideoChannelPlaysATappedClip() throws Exception {
        // The channel answer is keyed channel_music, matching the music topic passed in the
        // intent.
        server.answer("/video", "{\"channel_music\":{\"video_num\":2,\"videos\":["
                + "{\"title\":\"Live at the hall\",\"url\":\"http://localhost/v/s1.mp4\",\"duration\":\"03:10\"},"
                + "{\"title\":\"Street band\",\"url\":\"http://localhost/v/s2.mp4\",\"duration\":\"02:05\"}]}}");
        Intent intent = new Intent(app, ShortVideoAcitivity.class).putExtra("topic_name", "Music")
                .putExtra("title", "Music").putExtra("topic", app.getString(R.string.music));
        View screen = Robolectric.buildActivity(ShortVideoAcitivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(LocalServer.await(() -> texts(screen).contains("Street band")));
        // The first page's path ends in json/music/1.js, so the channel name and page number
        // travel in the request.
        assertTrue(server.requestsFor("/video").get(0).query.contains("json/music/1.js"));

        click(screen, "Street band");
        PlayerActivity player = play(shadowOf(app).getNextStartedActivity(), "http://localhost/v/s2.mp4");
        assertTrue(texts(player.getWindow().getDecorView()).contains("Street band"));
    }

    @Test
    public void aVolumeDragAfterTheVolumeKeysStartsFromTheKeysLevel() throws Exception {
        // The player's core is installed: its libraries are in the files directory that the
        // process's config store looks in.
        File files = ((Context) field(ConfigManager.getConfigStore(app), "context")).getFilesDir();
        new File(files, "libcyberplayer-core.so").createNewFile();
        new File(files, "libcyberplayer.so").createNewFile();
        server.answer("/video", "{\"channel_music\":{\"video_num\":1,\"videos\":["
                + "{\"title\":\"Street band\",\"url\":\"http://localhost/v/s2.mp4\",\"duration\":\"02:05\"}]}}");
        Intent intent = new Intent(app, ShortVideoAcitivity.class).putExtra("topic_name", "Music")
                .putExtra("title", "Music").putExtra("topic", app.getString(R.string.music));
        View screen = Robolectric.buildActivity(ShortVideoAcitivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(LocalServer.await(() -> texts(screen).contains("Street band")));
        click(screen, "Street band");
        // Unlike play, no media info is registered and no surface callbacks fire here; this test
        // uses only the gesture and key handling.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The video plays, so the volume keys reach the player.
        shadowOf(audio).setIsMusicActive(true);

        // Up along the right edge raises the volume; the volume keys then lower it.
        dragUp(player, 100);
        // The level after the drag is the baseline for both later checks.
        int dragged = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Three press and release pairs; each step lowers the music stream by one, so the level
        // ends at dragged minus 3.
        for (int i = 0; i < 3; i++) {
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        }
        assertEquals(dragged - 3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A short drag goes two steps up from there.
        dragUp(player, 32);
        // From dragged minus 3, the 32 px drag must raise it by two steps; starting from the level
        // before the keys would give a different result.
        assertEquals(dragged - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void withoutNetworkTheListOffersARetry() throws Exception {
        server.answer("/adyymovie/", LIST);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the network can be restored before the retry.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, VideoListActivity.class).putExtra("video_list_topic", "Movies");
        View screen = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get().getWindow().getDecorView();
        // The retry view may not be in the tree yet, so its lookup is checked for null before
        // isShown.
        assertTrue(LocalServer.await(() -> screen.findViewById(R.id.btn_full_retry) != null
                && screen.findViewById(R.id.btn_full_retry).isShown()));

        // With the network back, the retry must load the list that was answered all along.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        screen.findViewById(R.id.btn_full_retry).performClick();
        assertTrue(LocalServer.await(() -> texts(screen).contains("Night Train")));
    }

    @Test
    public void playsAnArticlesVideoToItsEnd() throws Exception {
        // ArticlePageTest.openFromFeed serves the article with one video_source content item whose
        // url is the one played below.
        NewsDetailActivity article = ArticlePageTest.openFromFeed(server, "Flood report", "{\"nid\":\"n1\",\"title\":\"Flood report\","
                + "\"pulltime\":\"100\",\"content\":[{\"type\":\"video_source\",\"data\":{\"url\":\"http://localhost/v/n1.mp4\",\"image\":{}}}]}");
        // The app's start-up work (InitTask, 2 s after the main screen) has asked the device's CPU type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Sends play_video with the url to the article's web view through ArticlePageTest.tell, as
        // a video tap in the page would.
        ArticlePageTest.tell((WebView) article.findViewById(R.id.webview), "play_video", "{\"url\":\"http://localhost/v/n1.mp4\"}");
        // Not on Wi-Fi, the app asks first; the user plays on.
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(ask).toString(), texts(ask).contains(app.getString(R.string.play_continue)));
        click(ask, app.getString(R.string.play_continue));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // The url reaches the player as the intent's data, not as an extra.
        assertEquals("http://localhost/v/n1.mp4", intent.getDataString());
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // The native player's stand-in has nothing to show: it is prepared, then at its end.
        assertTrue(LocalServer.await(() -> activity.isFinishing()));
        // The controls stay shown and the error view stays hidden, so the screen ended through
        // completion rather than through its error view.
        assertTrue(activity.findViewById(R.id.controller_holder).isShown());
        assertFalse(activity.findViewById(R.id.video_error_view).isShown());
    }

    /** Opens the player screen with intent, as the display makes its surface, until url plays. */
    private PlayerActivity play(Intent intent, String url) throws Exception {
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Registers a 90000 ms length and no preparation delay for url; without this info the
        // shadow cannot play the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(90000, 0));
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // No real surface is ever created, so each callback registered on the fake holder is told
        // surfaceCreated by hand, as the display would.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf(find(player.getWindow().getDecorView(), SurfaceView.class)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        PlayerController controller = (PlayerController) field(player, "playerController");
        // Polled because preparing and starting happen after the callbacks, not within them.
        assertTrue(LocalServer.await(() -> controller.isPlaying()));
        return player;
    }

    /** Drags up by dy pixels near the right edge of the player screen. */
    private static void dragUp(PlayerActivity player, int dy) {
        long now = SystemClock.uptimeMillis();
        // x is 10 px inside the right edge; for dy = 100 the pointer goes down at y 400, moves to
        // 300 after 50 ms and lifts there at 100 ms.
        int x = player.getWindow().getDecorView().getWidth() - 10;
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 400, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, 400 - dy, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, 400 - dy, 0));
    }

    /** Taps the nearest clickable view around the text. */
    private static void click(View screen, String text) {
        View view = find(screen, text);
        // Climbs to the nearest ancestor with a click listener; text that is not found gives a
        // null view here and so an exception that fails the test.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first, parent before children, returning the first text view whose whole text equals
     * text exactly, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /**
     * Same depth-first walk as the text search, matching by type; the first instance met, the root
     * included, wins.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * getDeclaredField looks only in the object's own class, not its superclasses; setAccessible
     * lets it read private fields such as playerController.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The texts of the shown text views under view. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        // Hidden views add no text but are still walked; isShown requires every ancestor to be
        // visible, so their children add none either.
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
