/*
 * Tests the radio screens end to end, with LocalServer answering the program-list, program-info
 * and past-programs endpoints and ShadowMediaPlayer standing in for playback. The @Before method
 * binds a created RadioService, so any screen that binds to it reaches the same instance.
 * RadioManager's shared instance is then queried for the playing state and URL. Each audio URL
 * comes from mp3(nid) and must be registered with ShadowMediaPlayer before it plays. The
 * registration fixes its length, a load exception or a scheduled error. The list helpers find a
 * row by its text, climb to the ListView's direct child and click it, and texts() reads every
 * shown TextView.
 */
package com.baidu.news.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.news.LocalServer;
import com.baidu.news.ui.AudioPlayActivity;
import com.baidu.news.ui.RadioPreviewActivity;
import com.baidu.newsgov.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * A radio topic's programs, listed from the server, and more at a tap on the list's footer; a
 * tapped one plays in the player screen through RadioService and Android's MediaPlayer
 * (Robolectric's), pauses and plays again, hands over to the channel's next program at its end,
 * and the past programs panel plays the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /** A first page of 20 programs, then one the server names by its nid alone. */
    private static final String LIST = "{\"errno\":0,\"data\":{\"ts\":\"5\",\"hasmore\":false,\"news\":["
            + program("a1", "Morning bulletin") + "," + program("a2", "Evening bulletin") + fillers()
            + ",{\"nid\":\"a4\"}]}}";
    /** What the server tells of the programs named by nid alone. */
    private static final String MORE = "{\"errno\":0,\"data\":{\"news\":[" + program("a4", "Late bulletin") + "]}}";
    /** The channel's past programs, which become the player's playlist. */
    private static final String PAST = "{\"errno\":0,\"data\":{\"news\":[" + program("a1", "Morning bulletin")
            + "," + program("a2", "Evening bulletin") + "," + program("a3", "Night bulletin") + "]}}";

    /**
     * The Robolectric application, used for intents, started-activity lookups and the service
     * binding.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that a test can destroy the service and watch its player.
     */
    private ServiceController<RadioService> serviceController;

    /**
     * Runs before each test, so each one gets a newly created service bound under RadioService's
     * component name.
     */
    @Before
    public void bindTheService() {
        // The system binds the player service that the screens ask for.
        serviceController = Robolectric.buildService(RadioService.class).create();
        RadioService service = serviceController.get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RadioService.class),
                service.onBind(null));
    }

    @Test
    public void listsTheProgramsAndPlaysThem() throws Exception {
        for (String nid : new String[] {"a1", "a2", "a3"}) {
            // MediaInfo(60000, 0) gives each program a 60-second length and no preparation delay.
            // A URL with no registered info would not play.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3(nid)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        try (LocalServer server = new LocalServer()) {
            // The programs-after-one answer is PAST, so after a1 the channel's next program is a2.
            server.answer("/news/medianewslist", LIST).answer("/news/medianewsmore", PAST)
                    .answer("/news/medianewsinfo", MORE);
            // key_id "news" is sent as subtype=news in the list request's query, which the check
            // below confirms.
            Intent intent = new Intent(app, RadioPreviewActivity.class).putExtra("topic_name", "Radio")
                    .putExtra("key_id", "news");
            View screen = Robolectric.buildActivity(RadioPreviewActivity.class, intent).setup().get()
                    .getWindow().getDecorView();
            ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            // LIST holds 21 entries. a1, a2 and f3 to f20 are 20 programs; a4 is named by nid
            // alone and is not shown. The wait is for more than 20 rows.
            assertTrue(LocalServer.await(() -> list.getAdapter().getCount() > 20));
            assertTrue(server.requestsFor("/news/medianewslist").get(0).query.contains("subtype=news"));

            // At the list's end a tap on the footer loads the program after the first page.
            int footer = list.getAdapter().getCount() - 1;
            // Scrolls to the footer, then clicks it with a view built by the adapter for that
            // position.
            list.setSelection(footer);
            list.performItemClick(list.getAdapter().getView(footer, null, list), footer, 0);
            assertTrue(LocalServer.await(() -> texts(screen).contains("Late bulletin")));
            // The entry named by nid alone is fetched by putting a4 in the program-info query.
            assertTrue(server.requestsFor("/news/medianewsinfo").get(0).query.contains("a4"));
            // Scrolls back to the top so the first rows are laid out again, since texts() counts
            // only shown views.
            list.setSelection(0);
            assertTrue(LocalServer.await(() -> texts(screen).contains("Evening bulletin")));

            clickRow(screen, "Morning bulletin");
            // The row tap only records an intent, and this checks that the intent names the player
            // screen.
            Intent play = shadowOf(app).getNextStartedActivity();
            assertEquals(AudioPlayActivity.class.getName(), play.getComponent().getClassName());
            AudioPlayActivity player = Robolectric.buildActivity(AudioPlayActivity.class, play).setup().get();
            View page = player.getWindow().getDecorView();
            RadioManager radio = RadioManager.getInstance();
            // Playback starts after the player screen binds and prepares, so the check waits.
            assertTrue(LocalServer.await(() -> radio.isPlaying()));
            assertEquals(mp3("a1"), radio.getAudioUrl());
            assertTrue(texts(page).contains("Morning bulletin"));

            View button = page.findViewById(R.id.txtPlayOrStopAudio);
            // A pause takes effect at once. Resuming is awaited.
            button.performClick();
            assertFalse(radio.isPlaying());
            button.performClick();
            assertTrue(LocalServer.await(() -> radio.isPlaying()));

            // At its end the channel's next program plays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            // After 61 seconds on the looper clock, the 60-second a1 has ended and a2, next in
            // PAST, is playing.
            assertTrue(LocalServer.await(() -> radio.isPlaying() && mp3("a2").equals(radio.getAudioUrl())));
            assertTrue(texts(page).contains("Evening bulletin"));

            page.findViewById(R.id.btnAudioHistory).performClick();
            assertTrue(LocalServer.await(() -> texts(page).contains("Night bulletin")));
            // Tapping a3 in the history panel switches playback to its URL.
            clickRow(page, "Night bulletin");
            assertTrue(LocalServer.await(() -> radio.isPlaying() && mp3("a3").equals(radio.getAudioUrl())));
        }
    }

    @Test
    public void anEmptyAnswerForTheChannelsProgramsLeavesThePlayerPlaying() throws Exception {
        // Only a1 is registered, as it is the only program this test plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3("a1")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        try (LocalServer server = new LocalServer()) {
            // An empty body is answered for the channel's programs.
            server.answer("/news/medianewslist", LIST).answer("/news/medianewsmore", "");
            playMorningBulletin("Talk");
            RadioManager radio = RadioManager.getInstance();
            assertTrue(LocalServer.await(() -> server.requestsFor("/news/medianewsmore").size() > 0
                    && mp3("a1").equals(radio.getAudioUrl()) && radio.isPlaying()));
            // The app has had the empty answer.
            long end = System.currentTimeMillis() + 1000;
            // Used only as a one-second delay, so its result is ignored. It lets the empty answer
            // be handled before playing is checked again.
            LocalServer.await(() -> System.currentTimeMillis() > end);
            assertTrue(radio.isPlaying());
        }
    }

    @Test
    public void aProgramPlayingWhenItsServiceIsDestroyedIsStoppedAndReleased() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3("a1")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/medianewslist", LIST).answer("/news/medianewsmore", PAST);
            playMorningBulletin("Radio");
            assertTrue(LocalServer.await(() -> RadioManager.getInstance().isPlaying()));
            // The MediaPlayer is taken from the service before destroying it, so its state can
            // still be read afterwards.
            MediaPlayer player = serviceController.get().player.mediaPlayer;

            // ShadowMediaPlayer reaches the END state once release() is called on it.
            serviceController.destroy();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void reopenedProgramsLoadTheNextOnesWithoutRepeats() throws Exception {
        // The first page names one program by its nid alone, so it is not shown.
        String programs = "{\"errno\":0,\"data\":{\"ts\":\"5\",\"hasmore\":false,\"news\":["
                + program("a1", "Morning bulletin") + ",{\"nid\":\"a5\"}" + fillers() + ",{\"nid\":\"a4\"}]}}";
        // This list has 21 entries. a1 and f3 to f20 are 19 shown programs; a5 and a4 are named by
        // nid alone. Hence the waits below look for more than 19 rows.
        try (LocalServer server = new LocalServer()) {
            // No past-programs answer is needed, as nothing is played here.
            server.answer("/news/medianewslist", programs).answer("/news/medianewsinfo", MORE);
            Intent intent = new Intent(app, RadioPreviewActivity.class).putExtra("topic_name", "Sport radio")
                    .putExtra("key_id", "sport");
            // The first screen's controller is kept so the screen can be taken through pause, stop
            // and destroy.
            ActivityController<RadioPreviewActivity> first = Robolectric.buildActivity(RadioPreviewActivity.class, intent)
                    .setup();
            ListView firstList = ((PullToRefreshListView) first.get().findViewById(R.id.pull_refresh_list))
                    .getRefreshableView();
            assertTrue(LocalServer.await(() -> firstList.getAdapter().getCount() > 19));
            first.pause().stop().destroy();

            // Opened again, the screen shows the programs it holds; its footer adds only the one after them.
            View screen = Robolectric.buildActivity(RadioPreviewActivity.class, intent).setup().get()
                    .getWindow().getDecorView();
            ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
            assertTrue(LocalServer.await(() -> list.getAdapter().getCount() > 19));
            // The row count of the reopened screen before its footer is tapped.
            int rows = list.getAdapter().getCount();
            list.setSelection(rows - 1);
            list.performItemClick(list.getAdapter().getView(rows - 1, null, list), rows - 1, 0);
            assertTrue(LocalServer.await(() -> texts(screen).contains("Late bulletin")));
            // Exactly one row is added, so no program already shown appears again.
            assertEquals(rows + 1, list.getAdapter().getCount());
        }
    }

    @Test
    public void anArticlesAudioThatCannotLoadIsReported() throws Exception {
        // setDataSource throws this IOException for the URL, so the audio cannot load.
        ShadowMediaPlayer.addException(DataSource.toDataSource(mp3("gone")), new IOException("unreachable"));
        // An article's audio is opened by URL, name and image extras, with no topic or program
        // model.
        Intent intent = new Intent(app, AudioPlayActivity.class).putExtra("audio_url", mp3("gone"))
                .putExtra("audio_name", "Interview").putExtra("audio_img_url", "http://localhost/c.png");
        ActivityController<AudioPlayActivity> controller = Robolectric.buildActivity(AudioPlayActivity.class, intent)
                .setup();
        assertTrue(LocalServer.await(() -> "音频播放失败！".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(RadioManager.getInstance().isPlaying());
        // The audio's name stays on the page after the failure.
        assertTrue(texts(controller.get().getWindow().getDecorView()).contains("Interview"));
        // Ends the player screen so it does not stay bound into the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aSecondProgramBreakingOffAlikeIsReportedToo() throws Exception {
        for (String nid : new String[] {"a1", "a2"}) {
            // Each of the 60-second programs reports MEDIA_ERROR_UNKNOWN, with MEDIA_ERROR_IO as
            // the extra code, one second in.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3(nid)), info);
        }
        try (LocalServer server = new LocalServer()) {
            server.answer("/news/medianewslist", LIST).answer("/news/medianewsmore", PAST);
            View page = playMorningBulletin("Radio");
            assertTrue(LocalServer.await(() -> "音频播放失败！".equals(ShadowToast.getTextOfLatestToast())));

            // The next program breaks off with the same error, and the page hears of it again.
            ShadowToast.reset();
            // With the toast reset above, a later failure toast can only come from the second
            // program.
            page.findViewById(R.id.btnAudioHistory).performClick();
            assertTrue(LocalServer.await(() -> texts(page).contains("Evening bulletin")));
            clickRow(page, "Evening bulletin");
            // The wait needs both the switch to a2 and a new failure toast.
            assertTrue(LocalServer.await(() -> mp3("a2").equals(RadioManager.getInstance().getAudioUrl())
                    && "音频播放失败！".equals(ShadowToast.getTextOfLatestToast())));
        }
    }

    @Test
    public void anArticlesAudioWhosePlayerDiesIsReported() throws Exception {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        // The player reports MEDIA_ERROR_SERVER_DIED, with extra code 0, one second into the
        // audio.
        info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3("died")), info);
        Intent intent = new Intent(app, AudioPlayActivity.class).putExtra("audio_url", mp3("died"))
                .putExtra("audio_name", "Interview").putExtra("audio_img_url", "http://localhost/c.png");
        ActivityController<AudioPlayActivity> controller = Robolectric.buildActivity(AudioPlayActivity.class, intent)
                .setup();
        assertTrue(LocalServer.await(() -> "音频播放失败！".equals(ShadowToast.getTextOfLatestToast())));
        controller.pause().stop().destroy();
    }

    @Test
    public void aProgramOfTwoHoursShowsItsLength() throws Exception {
        // 7,200,000 ms is 2 hours, which shows as 02:00:00 in hours, minutes and seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3("debate")), new ShadowMediaPlayer.MediaInfo(7200000, 0));
        Intent intent = new Intent(app, AudioPlayActivity.class).putExtra("audio_url", mp3("debate"))
                .putExtra("audio_name", "Debate").putExtra("audio_img_url", "http://localhost/c.png");
        ActivityController<AudioPlayActivity> controller = Robolectric.buildActivity(AudioPlayActivity.class, intent)
                .setup();
        TextView length = (TextView) controller.get().findViewById(R.id.txtAudioDuration);
        assertTrue(LocalServer.await(() -> "02:00:00".equals(length.getText().toString())));
        controller.pause().stop().destroy();
    }

    /**
     * Every program is in channel c1, with its audio at mp3(nid) and the same two cover URLs.
     */
    private static String program(String nid, String title) {
        return "{\"nid\":\"" + nid + "\",\"title\":\"" + title + "\",\"mp3url\":\"" + mp3(nid)
                + "\",\"channel_id\":\"c1\",\"channel_name\":\"News radio\",\"imgurl\":{\"small\":{\"url\":"
                + "\"http://localhost/s.png\"},\"big\":{\"url\":\"http://localhost/b.png\"}}}";
    }

    /**
     * Builds 18 programs, f3 to f20. Each is led by a comma so the result follows a2 directly
     * inside the JSON array.
     */
    private static String fillers() {
        StringBuilder programs = new StringBuilder();
        for (int i = 3; i <= 20; i++) {
            programs.append(",").append(program("f" + i, "Bulletin " + i));
        }
        return programs.toString();
    }

    /** Opens the radio screen of topicName, taps its Morning bulletin and returns the player page it opens. */
    private View playMorningBulletin(String topicName) throws InterruptedException {
        // Shows the same news list as LIST's test, under the given topic name.
        Intent intent = new Intent(app, RadioPreviewActivity.class).putExtra("topic_name", topicName)
                .putExtra("key_id", "news");
        View screen = Robolectric.buildActivity(RadioPreviewActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Waits for the 20 shown programs plus more rows, as in the listing test.
        assertTrue(LocalServer.await(() -> list.getAdapter().getCount() > 20));
        // Scrolls to the top so the Morning bulletin row is shown before it is looked for.
        list.setSelection(0);
        assertTrue(LocalServer.await(() -> texts(screen).contains("Morning bulletin")));
        clickRow(screen, "Morning bulletin");
        // Builds the player screen from the intent the row tap started.
        return Robolectric.buildActivity(AudioPlayActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
    }

    /**
     * A program's audio URL. The same URL is registered with ShadowMediaPlayer and expected back
     * from RadioManager.
     */
    private static String mp3(String nid) {
        return "http://localhost/" + nid + ".mp3";
    }

    /** Taps the list row that shows text. */
    static void clickRow(View screen, String text) {
        // The text must be present under screen, because find returns null when nothing matches.
        View row = find(screen, text);
        // Climbs to the row that is the ListView's direct child, as performItemClick and
        // getPositionForView need it.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /**
     * Depth first, returns the first TextView whose text equals text, or null if none does.
     */
    static View find(View view, String text) {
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

    /** The texts of the shown text views under view. */
    static List<String> texts(View view) {
        // Collects every shown TextView in layout order, including empty ones and buttons, since
        // Button extends TextView.
        List<String> texts = new ArrayList<String>();
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
