/*
 * Shows one radio program per pager page and keeps the page, the player and the other screens in
 * step. onCreate builds radioList from the intent and the topic's cached programs, then hands the
 * same list to the pager adapter. onResume binds the player service and onPause unbinds it. A page
 * change, or a program chosen elsewhere, goes through playRadio, which starts the audio, resets
 * the progress views and broadcasts the new state on the EventBus. History pages loaded in the
 * panel replace radioList, always with the current program kept in it.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.news.BaseActivity2;
import com.baidu.news.event.RadioState;
import com.baidu.news.event.RadioStateEvent;
import com.baidu.news.media.MediaLogHelper;
import com.baidu.news.media.RadioManager;
import com.baidu.news.model.RadioList.RadioModel;
import com.baidu.news.model.RadioTopic;
import com.baidu.news.model.RecommendPicList;
import com.baidu.newsgov.R;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * The radio player screen. It plays a list of programs through the app's radio player (RadioManager
 * and its service), one pager page per program, with a seek bar, a buffer bar and a panel of past
 * programs (AudioHistoryFragment). The extras are "audio_model" and "audio_topic" for a program of
 * a radio topic ("is_restart" when it is already playing), or "audio_url", "audio_name" and
 * "audio_img_url" for a single audio of an article.
 */
public class AudioPlayActivity extends BaseActivity2 implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    RadioManager radioManager;
    RadioPlayerPresenter playIconHelper;
    Handler handler = new AudioPlayHandler(this);

    View backgroundView;
    TextView titleText;
    TextView currentTimeText;
    TextView durationText;
    SeekBar seekBar;
    ProgressBar bufferBar;
    /**
     * The arm over the cover; it turns onto the cover while playing.
     */
    View playIconRes;
    ViewPager viewPager;
    AudioSwitchPagerAdapter switchAdapter;
    AudioHistoryFragment panelFragment;

    /**
     * Pages of the pager in order; the adapter and the player's playlist are given this list, and
     * a loaded history page replaces it.
     */
    ArrayList<RadioModel> radioList = new ArrayList<RadioModel>();
    /**
     * Program the title, seek bar and play logs refer to; playRadio and onPlayReady replace it.
     */
    RadioModel currentRadio;
    RadioTopic radioTopic;
    /**
     * Topic title when a topic was passed, otherwise left empty.
     */
    String playSource = "";
    /**
     * Set by pausePlayback, cleared when playback starts or a new program plays.
     */
    boolean paused = false;
    boolean firstPlayReported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A passed "audio_model" wins; the single-audio extras only build a program when no model
        // came with the intent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            currentRadio = (RadioModel) extras.getSerializable("audio_model");
            radioTopic = (RadioTopic) extras.getParcelable("audio_topic");
            if (currentRadio == null && extras.getString("audio_url") != null) {
                currentRadio = createRadio(extras.getString("audio_url"),
                        extras.getString("audio_name"), extras.getString("audio_img_url"));
            }
        }
        // Nothing can play without a program.
        if (currentRadio == null) {
            finish();
            return;
        }
        if (radioTopic != null) {
            playSource = radioTopic.getTitle();
        }

        setContentView(R.layout.layout_audio_play);
        radioManager = RadioManager.getInstance();
        playIconHelper = new RadioPlayerPresenter(this, handler);

        backgroundView = findViewById(R.id.layoutAudioPlayRoot);
        // The presenter supplies the cover drawable used as the whole screen's background.
        backgroundView.setBackgroundDrawable(playIconHelper.getCoverDrawable());
        titleText = (TextView) findViewById(R.id.title_text_view);
        titleText.setText(currentRadio.getTitle());
        findViewById(R.id.back_text_view).setOnClickListener(this);
        findViewById(R.id.btnAudioHistory).setOnClickListener(this);
        currentTimeText = (TextView) findViewById(R.id.txtAudioCurrentTime);
        durationText = (TextView) findViewById(R.id.txtAudioDuration);
        seekBar = (SeekBar) findViewById(R.id.seekBarAudio);
        // Seek and buffer progress run on a 0 to 100 scale rather than in milliseconds.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(playIconHelper.createSeekListener());
        bufferBar = (ProgressBar) findViewById(R.id.progressAudioBuffer);
        bufferBar.setMax(100);
        playIconRes = findViewById(R.id.imgAudioNeedle);

        // The cached programs of the topic are shown at once; the topic's list is then asked for.
        if (radioTopic != null) {
            // The presenter fills radioList for the program's channel before the pager is built
            // from it.
            playIconHelper.setPlaylist(radioTopic, currentRadio.getChannel_id(), radioList);
        }
        // The current program must have a page; for example cached [A, B] with current C becomes
        // [C, A, B] and the pager opens on page 0.
        if (indexOfRadio(currentRadio) < 0) {
            radioList.add(0, currentRadio);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        switchAdapter = new AudioSwitchPagerAdapter(this, radioList, handler, radioManager);
        switchAdapter.setClickListener(this);
        viewPager.setAdapter(switchAdapter);
        // The page is set before the change listener is attached, so opening on this page does not
        // call playRadio.
        viewPager.setCurrentItem(indexOfRadio(currentRadio));
        viewPager.setOnPageChangeListener(this);

        // Registered for RadioStateEvent only; onEventMainThread receives these on the main
        // thread.
        EventBus.getDefault().register(this, RadioStateEvent.class);
        if (radioTopic != null) {
            playIconHelper.playTopic(radioTopic, currentRadio.getChannel_id());
        }
        // extras is non-null here, because a null bundle leaves currentRadio null and the screen
        // finishes above.
        if (extras.getBoolean("is_restart", false)) {
            // The program already plays: the screen only catches up with the player.
            handler.post(new AudioPlayReadyRunnable(this));
        }
    }

    /**
     * The audio URL doubles as the program id, and one image serves as both the small and the big
     * picture.
     */
    private static RadioModel createRadio(String url, String name, String imageUrl) {
        RadioModel model = new RadioModel();
        model.setNid(url);
        model.setMp3url(url);
        model.setTitle(name);
        RadioModel.ImgUrl imgUrl = new RadioModel.ImgUrl();
        RecommendPicList.Image image = new RecommendPicList.Image();
        image.url = imageUrl;
        imgUrl.setSmall(image);
        imgUrl.setBig(image);
        model.setImgurl(imgUrl);
        return model;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service answers with PLAYBACK_SERVICE_BINDED, which starts the current program.
        radioManager.bindToService(this, handler, currentRadio);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unbinding here pairs with the bind in onResume, so each visit binds once.
        radioManager.unbindFromService(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because finishing early in onCreate returns before register runs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // With the history panel open, back closes the panel instead of leaving the screen.
        if (panelFragment != null && panelFragment.isVisible()) {
            new FragmentCloseListener(this).onClick(null);
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.stay, R.anim.out_to_right);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txtPlayOrStopAudio) {
            // The play button toggles by asking the player, not by reading the paused flag.
            if (radioManager.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback();
            }
        } else if (id == R.id.back_text_view) {
            onBackPressed();
        } else if (id == R.id.btnAudioHistory) {
            showPanel();
        }
    }

    /**
     * Shows the past programs of the current one's channel, sliding in from the bottom.
     */
    private void showPanel() {
        // Without a topic there is no channel list, so the button does nothing.
        if (radioTopic == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_bottom);
        // The panel is created and added once; later taps only show it again, and each time it is
        // told which program is current.
        if (panelFragment == null) {
            panelFragment = new AudioHistoryFragment();
            Bundle args = new Bundle();
            args.putString("channel_id", currentRadio.getChannel_id());
            args.putParcelable("audio_topic", radioTopic);
            panelFragment.setArguments(args);
            panelFragment.setBackClickListener(new FragmentCloseListener(this));
            panelFragment.setHistoryList(radioList);
            transaction.add(R.id.layoutAudioHistoryPanel, panelFragment);
        } else {
            transaction.show(panelFragment);
        }
        panelFragment.setCurrentId(currentRadio.getNid());
        transaction.commit();
    }

    void startPlayback() {
        paused = false;
        // An existing player resumes where it stopped; otherwise the current program is loaded
        // from the start.
        if (radioManager.hasMediaPlayer()) {
            radioManager.start();
        } else {
            radioManager.play(currentRadio);
        }
        playIconHelper.animateRotation(playIconRes, true);
        switchAdapter.updatePlayState(true, viewPager.getCurrentItem(), true);
        postRadioState(RadioState.STARTED);
    }

    void pausePlayback() {
        paused = true;
        radioManager.pause();
        playIconHelper.animateRotation(playIconRes, false);
        switchAdapter.updatePlayState(false, viewPager.getCurrentItem(), true);
    }

    /**
     * The player has a source: seeking is allowed from now on. A given model becomes the current
     * program.
     */
    void onPlayReady(RadioModel model) {
        if (model != null) {
            currentRadio = model;
        }
        seekBar.setEnabled(true);
    }

    /**
     * Plays the program of the given page, unless the player already has its audio.
     */
    private void playRadio(int position) {
        RadioModel model = radioList.get(position);
        // Nothing restarts when the player already holds this audio, so selecting the playing
        // program's page again keeps it playing; a null URL always plays.
        if (model.getMp3url() != null && model.getMp3url().equals(radioManager.getAudioUrl())) {
            return;
        }
        // The program being left gets a play log with how far it was played.
        if (currentRadio != null && !currentRadio.equals(model)) {
            MediaLogHelper.sendPlayLog(currentRadio.getChannel_name(), currentRadio.getChannel_id(),
                    currentRadio.getNid(), currentRadio.getTitle(), radioManager.getCurrentPosition(),
                    radioManager.getDuration(), "1", "1");
        }
        currentRadio = model;
        paused = false;
        titleText.setText(model.getTitle());
        currentTimeText.setText("");
        durationText.setText("");
        seekBar.setProgress(0);
        // Seeking stays off until onPlayReady reports that the new source is ready.
        seekBar.setEnabled(false);
        bufferBar.setProgress(0);
        radioManager.play(model);
        switchAdapter.updatePlayState(true, position, true);
        postRadioState(RadioState.STARTED);
    }

    int indexOfRadio(RadioModel model) {
        // Uses RadioModel.equals, returning -1 when the program has no page.
        return radioList.indexOf(model);
    }

    /**
     * Tells the other screens (the home radio bar, the past programs) what the player does now.
     */
    void postRadioState(RadioState state) {
        RadioStateEvent event = new RadioStateEvent();
        event.state = state;
        event.radioModel = currentRadio;
        event.radioTopic = radioTopic;
        EventBus.getDefault().post(event);
    }

    /**
     * A program tapped in the past programs is played; a page of past programs loaded there becomes
     * the playlist.
     */
    public void onEventMainThread(RadioStateEvent event) {
        if (event.state == RadioState.HISTORY_LIST_OK || event.state == RadioState.HISTORY_NEXT_PAGE_OK) {
            if (panelFragment != null) {
                // The panel's list becomes the playlist, and the current program is put back at
                // the front if the page lacks it.
                radioList = new ArrayList<RadioModel>(panelFragment.setupSwipeListView());
                if (indexOfRadio(currentRadio) < 0) {
                    radioList.add(0, currentRadio);
                }
                switchAdapter.setRadioList(radioList);
                switchAdapter.notifyDataSetChanged();
                radioManager.setPlaylist(radioList);
                // Jumping without animation keeps the current program's page in view; if this
                // changes the page, playRadio finds the same audio and does not restart it.
                viewPager.setCurrentItem(indexOfRadio(currentRadio), false);
            }
        } else if (event.state == RadioState.START && event.radioModel != null) {
            int index = indexOfRadio(event.radioModel);
            // An unknown program is appended as the last page; for example with 3 pages it becomes
            // index 3.
            if (index < 0) {
                radioList.add(event.radioModel);
                switchAdapter.notifyDataSetChanged();
                radioManager.setPlaylist(radioList);
                index = radioList.size() - 1;
            }
            // Setting the page already shown fires no onPageSelected, so that case plays directly;
            // any other page plays through onPageSelected.
            if (index == viewPager.getCurrentItem()) {
                playRadio(index);
            } else {
                viewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Swiping to a page plays its program.
        playRadio(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
