/*
 * Full-screen player activity that keeps the screen on, loads the player layout, and wires a
 * PlaybackLoader, a PlayerController, the top bar, the bottom bar, the error view and the lock
 * button together. Playback starts only once the keyguard no longer restricts input, either in
 * onCreate or on the first later onResume, and the launched flag makes it start once. Back, volume
 * and touch input show the controls and the lock button and reschedule messages 1 and 2 on
 * messageHandler 5000 ms later. While locked is set, back only shows a toast and the lock button,
 * and the touch handling here skips its down and up steps.
 */
package com.baidu.video.player;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.constants.AppConstants;
import com.baidu.video.config.ConfigManager;
import com.baidu.video.config.ConfigStore;
import com.baidu.video.event.EventBus;
import com.baidu.video.event.EventListener;
import com.baidu.video.player.view.BottomBar;
import com.baidu.video.player.view.ErrorView;
import com.baidu.video.player.view.LoadingView;
import com.baidu.video.player.view.TopBar;
import com.baidu.video.util.DebugLog;
import com.baidu.video.util.MessageHandler;
import com.baidu.video.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends StatActivity {
    private KeyguardManager keyguardManager;
    private GestureDetector gestureDetector = null;
    TextView brightVolumeText = null;
    TextView currentTimeText = null;
    /**
     * -1 means no gesture mode; every ACTION_UP handled here resets it to -1.
     */
    int gestureMode = -1;
    boolean touchDown = false;
    boolean seeking = false;
    /**
     * Both are -1 before any seek. On ACTION_UP after a seek gesture, pendingSeek goes to seekTo
     * and is copied into lastSeek.
     */
    int lastSeek = -1;
    int pendingSeek = -1;
    int gestureState = 0;
    boolean gestureActive = false;
    ImageView lockButton = null;
    /**
     * Lock mode: back shows a toast instead of leaving, volume keys do not show the controls, and
     * onTouchEvent skips its down and up handling.
     */
    boolean locked = false;
    /**
     * Read from the "application" preferences in onCreate. onBackPressed clears it, and while it
     * is true the volume keys behave as they do in lock mode.
     */
    boolean firstRun = true;
    Button gestureGuideClose = null;
    private boolean portrait = false;
    /**
     * Holds topBar and bottomBar once bindViews has run. onDestroy clears the list and sets it to
     * null, and setControlsVisible checks for that null.
     */
    List<View> controlViews = new ArrayList<View>();
    boolean coreInstalled = false;
    TopBar topBar = null;
    BottomBar bottomBar = null;
    RelativeLayout mainLayout = null;
    ErrorView errorView = null;
    PlayerController playerController = null;
    PlaybackLoader playbackLoader = null;
    private PlayerGestureListener playerState = null;
    /**
     * On ACTION_UP after a seek gesture, playPosition takes the value of seekTarget.
     */
    long playPosition = 0;
    long seekTarget = 0;
    /**
     * Registered with EventBus in onCreate and unregistered in onDestroy.
     */
    private EventListener eventListener = new PlayerEventHandler(this);
    /**
     * Set once handleIntent and load have run, in onCreate or in onResume, so loading is not
     * started twice.
     */
    private boolean launched = false;
    /**
     * Receives the delayed messages 1 and 2 that back, volume and lock handling cancel and resend.
     */
    MessageHandler messageHandler = new PlayerMessageHandler(this);
    LoadingView loadingView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.info(getClass().getName(), "=========onCreate");
        super.onCreate(savedInstanceState);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Keeps the display on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // If the layout cannot be set, the activity finishes at once, and none of the controllers
        // or views below are created.
        try {
            setContentView(LayoutResources.test_player);
        } catch (Throwable e) {
            finish();
            return;
        }

        ConfigStore configStore = (ConfigStore) ConfigManager.getConfigStore(this);
        coreInstalled = configStore.isCoreInstalled();

        // Check if first run
        SharedPreferences sp = getSharedPreferences("application", MODE_PRIVATE);
        firstRun = sp.getBoolean(AppConstants.FIRST_RUN_KEY, true);

        // On first run the three library files are deleted from the files directory, so
        // CoreInstaller.isInstalled reports false for the two it checks. The flag is then stored
        // as false, so this happens only once.
        if (firstRun) {
            deleteFile("libcyberplayer-core.so");
            deleteFile("libcyberplayer.so");
            deleteFile("libffmpeg.so");
            sp.edit().putBoolean(AppConstants.FIRST_RUN_KEY, false).commit();
        }

        playbackLoader = new PlaybackLoader(this);
        playerController = new PlayerController(playbackLoader, this.getApplicationContext());
        // While the lock screen restricts input, the intent is not read and loading is left to
        // onResume.
        if (!keyguardManager.inKeyguardRestrictedInputMode()) {
            playerController.handleIntent(getIntent());
            launched = true;
        }
        // Views are bound after playerController exists, because bindViews registers it as the
        // control listener of three views.
        bindViews();
        if (launched) {
            playbackLoader.load(playerController.getEpisode(), playerController.getPlayParams());
        }
        EventBus.getInstance().register(eventListener);
    }

    @Override
    protected void onDestroy() {
        DebugLog.error(getClass().getName(), "onDestroy");
        super.onDestroy();
        if (playerController != null) {
            playerController.release();
        }
        messageHandler.removeCallbacks(null);
        controlViews.clear();
        controlViews = null;
        gestureDetector = null;
        keyguardManager = null;
        // The controller reference is dropped only when isReleased reports that release finished.
        if (playerController != null && playerController.isReleased()) {
            playerController = null;
        }
        EventBus.getInstance().unregister(eventListener);
    }

    @Override
    protected void onStart() {
        DebugLog.error(getClass().getName(), "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        DebugLog.error(getClass().getName(), "onStop");
        super.onStop();
    }

    @Override
    protected void onResume() {
        DebugLog.error(getClass().getName(), "onResume");
        super.onResume();
        bottomBar.refresh();
        if (!keyguardManager.inKeyguardRestrictedInputMode()) {
            // If playback is already launched, the loader and the controller are resumed.
            // Otherwise this is the first resume with the keyguard gone, so the intent is handled
            // and loading starts here instead of in onCreate.
            if (launched) {
                playbackLoader.resume();
                playerController.resume();
            } else {
                playerController.handleIntent(getIntent());
                if (playbackLoader != null) {
                    playbackLoader.load(playerController.getEpisode(),
                            playerController.getPlayParams());
                }
                launched = true;
            }
        }
    }

    @Override
    protected void onPause() {
        DebugLog.error(getClass().getName(), "onPause");
        super.onPause();
        topBar.dismiss();
        // The controller is paused on every pause, for example when the screen locks, but onResume
        // resumes it only once the keyguard stops restricting input.
        playerController.pause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Entering landscape pauses and immediately resumes the controller and refreshes the
        // bottom bar. Portrait only sets the portrait flag, which nothing in this class sets back
        // to false.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playerController.pause();
            playerController.resume();
            bottomBar.refresh();
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        DebugLog.error(getClass().getName(), "onBackPressed");
        // Any back press ends first-run mode for the volume key handling in onKeyDown.
        if (firstRun) {
            firstRun = false;
        }
        // While locked, back does not leave: it shows a toast and, if the lock button is hidden,
        // shows it and schedules message 2 for 5000 ms later.
        if (locked) {
            ToastUtil.showToast(this, getResources().getString(StringResources.lock_screen_back),
                    0);
            if (lockButton.getVisibility() == View.GONE
                    || lockButton.getVisibility() == View.INVISIBLE) {
                messageHandler.cancelMessages(2);
                setLockVisible(true);
                messageHandler.sendEmptyDelayed(2, 5000L);
            }

        } else {
            // When topBar is visible, back only hides it, shows the controls and the lock button,
            // and restarts messages 1 and 2. The activity exits only when topBar is already
            // hidden, after the controller is told through onBack(false).
            if (topBar.isVisible()) {
                topBar.hide();
                messageHandler.cancelMessages(1);
                messageHandler.cancelMessages(2);
                setControlsVisible(true);
                setLockVisible(true);
                messageHandler.sendEmptyDelayed(1, 5000L);
                messageHandler.sendEmptyDelayed(2, 5000L);
            } else {
                playerController.onBack(false);
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugLog.error(getClass().getName(), "onKeyDown keyCode=" + keyCode);
        boolean consumed = false;
        // Volume keys are handled here only while music is active; otherwise they fall through to
        // the default handling.
        if (KeyEvent.KEYCODE_BACK != keyCode) {
            AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            boolean isActive = manager.isMusicActive();
            if (isActive && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // In lock or first-run mode, only message 1 is rescheduled around the volume
                // change, and the controls stay as they are.
                if (locked || firstRun) {
                    messageHandler.cancelMessages(1);
                }
                bottomBar.volumeUp();
                if (locked || firstRun) {
                    messageHandler.sendEmptyDelayed(1, 5000L);
                }
                consumed = true;
            } else if (isActive && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (locked || firstRun) {
                    messageHandler.cancelMessages(1);
                }
                bottomBar.volumeDown();
                if (locked || firstRun) {
                    messageHandler.sendEmptyDelayed(1, 5000L);
                }
                consumed = true;
            }
            // In normal mode a handled volume key also shows the controls and the lock button and
            // restarts both 5000 ms messages.
            if (consumed && (!locked && !firstRun)) {
                messageHandler.cancelMessages(1);
                messageHandler.cancelMessages(2);
                setControlsVisible(true);
                setLockVisible(true);
                messageHandler.sendEmptyDelayed(1, 5000L);
                messageHandler.sendEmptyDelayed(2, 5000L);
            }
        }

        // Unhandled keys, including back, go to the default Activity handling.
        if (!consumed) {
            consumed = super.onKeyDown(keyCode, event);
        } else {
            consumed = true;
        }
        return consumed;
    }

    private void bindViews() {
        // Gesture callbacks go to PlayerGestureListener2; onTouchEvent feeds every event to this
        // detector first.
        gestureDetector = new GestureDetector(this, new PlayerGestureListener2(this));
        topBar = (TopBar) findViewById(ViewIds.player_top_bar);
        bottomBar = (BottomBar) findViewById(ViewIds.player_bottom_bar);
        loadingView = (LoadingView) findViewById(ViewIds.player_loading_view);
        errorView = (ErrorView) findViewById(ViewIds.player_error_view);
        mainLayout = (RelativeLayout) findViewById(ViewIds.player_main);
        // The three bars share mainLayout as their view holder.
        topBar.setViewHolder(mainLayout);
        bottomBar.setViewHolder(mainLayout);
        errorView.setViewHolder(mainLayout);
        brightVolumeText = (TextView) findViewById(ViewIds.gestrue_bright_vol);
        currentTimeText = (TextView) findViewById(ViewIds.time_current_big);
        gestureGuideClose = (Button) findViewById(ViewIds.btn_gesture_guide_close);
        gestureGuideClose.setOnClickListener(new GestureGuideCloseListener(this));
        lockButton = (ImageView) findViewById(ViewIds.lock_screen);
        lockButton.setOnClickListener(new LockButtonListener(this));
        // Only topBar and bottomBar are in controlViews, so setControlsVisible leaves the error
        // and loading views alone.
        controlViews.add(topBar);
        controlViews.add(bottomBar);
        // The controller receives the control operations of the top bar, the bottom bar and the
        // error view.
        topBar.setOnControlOperateListener(playerController);
        bottomBar.setOnControlOperateListener(playerController);
        errorView.setOnControlOperateListener(playerController);
    }

    final void setControlsVisible(boolean visible) {
        if (controlViews == null) {
            return;
        }
        if (visible) {
            // GONE then VISIBLE
            for (View view : controlViews) {
                // Passing through GONE makes each call a real change from GONE to VISIBLE, even
                // for a view that is already visible. Hiding uses INVISIBLE, so the views keep
                // their layout space.
                view.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
            }
        } else {
            for (View view : controlViews) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        // Only when hiding does bottomBar also get its own hide() call on top of INVISIBLE.
        if (!visible && bottomBar != null) {
            bottomBar.hide();
        }
    }

    final void setLockVisible(boolean visible) {
        if (lockButton != null) {
            // Showing goes from GONE to VISIBLE, as in setControlsVisible. Hiding while locked
            // also passes through GONE before INVISIBLE, while unlocked it sets INVISIBLE
            // directly.
            if (visible) {
                lockButton.setVisibility(View.GONE);
                lockButton.setVisibility(View.VISIBLE);
            } else if (locked) {
                lockButton.setVisibility(View.GONE);
                lockButton.setVisibility(View.INVISIBLE);
            } else {
                lockButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = true;
        // Events the gesture detector consumes stop here and return true. Others get the down and
        // up handling below, which is skipped while locked, and then the default Activity result.
        if (!gestureDetector.onTouchEvent(event)) {
            if (!locked) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        DebugLog.error(getClass().getName(), "MotionEvent.ACTION_DOWN");
                        touchDown = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        DebugLog.error(getClass().getName(), "MotionEvent.ACTION_UP");
                        // Finger up hides the brightness/volume label and the large time label and
                        // resets the gesture flags.
                        gestureMode = -1;
                        brightVolumeText.setVisibility(View.INVISIBLE);
                        currentTimeText.setVisibility(View.INVISIBLE);
                        // A seek gesture is applied only on finger up, so the controller seeks
                        // once per drag rather than on every move.
                        if (seeking) {
                            playPosition = seekTarget;
                            seeking = false;
                            playerController.seekTo(pendingSeek);
                            lastSeek = pendingSeek;
                        }
                        touchDown = false;
                        gestureActive = false;
                        break;
                    default:
                        break;
                }
            }
            consumed = super.onTouchEvent(event);
        }
        return consumed;
    }
}
