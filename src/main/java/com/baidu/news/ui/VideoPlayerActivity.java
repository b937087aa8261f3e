/*
 * Full-screen video player built around a BVideoView. onCreate reads the video location and title
 * from the intent, builds the views, starts a background HandlerThread for eventHandler and
 * listens for connectivity broadcasts. onResume takes a wake lock and starts playback through
 * retryPlayback, which posts message 0 to eventHandler. Player callbacks (prepared, info, seek,
 * error, completion) post numbered messages to uiHandler. onError and onCompletion reset
 * playerState under lock and notify a waiter. onPause stops the player, keeps its position and
 * releases the wake lock and audio focus. onDestroy stops the thread and the receiver.
 */
package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.news.SafeSwipeBackActivity;
import com.baidu.news.archive.VideoLibManager;
import com.baidu.news.theme.AppPreferences;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

public class VideoPlayerActivity extends SafeSwipeBackActivity implements
                                                               android.view.View.OnClickListener,
                                                               Animation.AnimationListener,
                                                               BVideoView.OnCompletionListener,
                                                               BVideoView.OnErrorListener,
                                                               com.baidu.cyberplayer.core.BVideoView$OnInfoListener,
                                                               com.baidu.cyberplayer.core.BVideoView$OnPlayingBufferCacheListener,
                                                               com.baidu.cyberplayer.core.BVideoView$OnPreparedListener,
                                                               com.baidu.cyberplayer.core.BVideoView$OnSeekCompleteListener
{
    /**
     * The values match the literals posted below: 0 goes to eventHandler, and 1 to 4 go to
     * uiHandler.
     */
    private final int                   MSG_PREPARED         = 1;
    private final int                   MSG_SHOW_ERROR       = 2;
    private final int                   MSG_START_PLAYBACK   = 3;
    private final int                   MSG_HIDE_CONTROLS    = 4;
    private final int                   MSG_RESET            = 0;
    private VideoPlayerHandler2         eventHandler;
    private BroadcastReceiver           networkReceiver;
    private RelativeLayout              videoViewHolder;
    private HandlerThread               handlerThread;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private PowerManager.WakeLock       wakeLock;
    String                              videoPath;
    String                              errorMessage;
    BVideoView                          videoView;
    SeekBar                             progressBar;
    TextView                            totalTimeView;
    TextView                            currentTimeView;
    ImageView                           playButton;
    boolean                             pendingRetry;
    private LinearLayout                controllerHolder;
    private ImageView                   exitButton;
    private ImageView                   errorImage;
    private View                        loadingView;
    private View                        errorView;
    private TextView                    errorText;
    /**
     * Set to PREPARED in onPrepared and back to IDLE under lock in onError and onCompletion.
     * pausePlayback stops the player only in the PREPARED state.
     */
    PlayerState                         playerState          = PlayerState.PLAYER_IDLE;
    int                                 targetPosition;
    int                                 currentPosition;
    String                              title;
    /**
     * Filled from the player in pausePlayback and from currentPosition in retryPlayback.
     */
    int                                 lastPlayedPosition   = 0;
    AppPreferences                      themeManager;
    /**
     * Monitor for playerState changes; onError and onCompletion call notify on it after setting
     * IDLE.
     */
    final Object                        lock                 = new Object();
    /**
     * Tracks whether controllerHolder is shown, so toggleControls can flip it.
     */
    private boolean                     controlsVisible      = true;
    boolean                             playbackEnded        = false;
    /**
     * True between onPause and the next onCreate or onResume; onCompletion uses it to decide
     * whether to finish.
     */
    private boolean                     inBackground         = false;
    Handler    uiHandler;

    /**
     * The handler and listeners are built here, so they exist before onCreate registers or uses
     * them.
     */
    public VideoPlayerActivity()
    {
        uiHandler = new VideoPlayerHandler(this);
        focusListener = new VideoAudioFocusListener(this);
        networkReceiver = new NetworkChangeReceiver(this);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inBackground = false;
        // no title bar, full screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature request and the fullscreen flags come before setContentView, because
        // Android rejects feature requests once content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        themeManager = AppPreferencesHolder.getInstance();
        setContentView(R.layout.video_player);
        // The wake lock is only created here; onResume acquires it and onPause releases it.
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // full wake lock that stays on for a while after release
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "VideoPlayerActivity");
        Intent intent = getIntent();
        Uri intentData = intent.getData();
        // A URI with a scheme is kept whole, while a schemeless one keeps only its path. With no
        // data at all, videoPath stays null.
        if (intentData != null)
            if (intentData.getScheme() != null)
                videoPath = intentData.toString();
            else
                videoPath = intentData.getPath();
        // The title must be read before initVideoView, because initControlViews puts it into the
        // first error text.
        title = intent.getStringExtra("title");
        initVideoView();
        // Runs after initVideoView because it styles playButton, exitButton and the time views,
        // which are found there.
        applyThemeColors();
        startEventHandlerThread();
        setSwipeEnabled(false);
        registerNetworkReceiver();
    }

    private void registerNetworkReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        super.registerReceiver(networkReceiver, intentFilter);
    }

    private void startEventHandlerThread()
    {
        // The second argument is the thread priority. eventHandler runs its messages on this
        // thread's looper.
        handlerThread = new HandlerThread("event handler thread", 10);
        handlerThread.start();
        eventHandler = new VideoPlayerHandler2(this, handlerThread.getLooper());
    }

    private void applyThemeColors()
    {
        Theme theme = themeManager.getViewMode();
        Resources resources = getResources();
        if (theme == Theme.LIGHT)
        {
            playButton.setImageResource(R.drawable.video_pause_btn_selector);
            exitButton.setImageResource(R.drawable.icon_text_video_narrow_selector);
            totalTimeView.setTextColor(resources.getColor(R.color.video_duration_txt_color));
            currentTimeView.setTextColor(resources.getColor(R.color.video_duration_txt_color));
        } else
        {
            playButton.setImageResource(R.drawable.night_video_pause_btn_selector);
            exitButton.setImageResource(R.drawable.night_icon_text_video_narrow_selector);
            totalTimeView.setTextColor(resources.getColor(R.color.night_video_duration_txt_color));
            currentTimeView.setTextColor(resources.getColor(R.color.night_video_duration_txt_color));
        }
    }
    
    final void setLoadingVisible(boolean visible)
    {
        if (visible)
            loadingView.setVisibility(View.VISIBLE);
        else
            loadingView.setVisibility(View.GONE);
    }

    public void onSeekComplete()
    {
        // Posts 8, the same message sent when buffering ends and on errors.
        uiHandler.sendMessage(uiHandler.obtainMessage(8));
        Log.d("qtz", "onSeekComplete()==");
    }
    
    private void initVideoView()
    {
        videoViewHolder = (RelativeLayout)findViewById(R.id.video_view_holder);
        controllerHolder = (LinearLayout)findViewById(R.id.controller_holder);
        loadingView = findViewById(R.id.video_player_laoding_view_id);
        VideoLibManager.initAkSk();
        // The player view is created in code and added to video_view_holder. A tap on the holder
        // goes to VideoClickListener.
        videoView = new BVideoView(this);
        videoViewHolder.addView(videoView);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        videoView.showCacheInfo(false);
        videoView.setOnSeekCompleteListener(this);
        videoView.setDecodeMode(1);
        videoViewHolder.setOnClickListener(new VideoClickListener(this));
        initControlViews();
    }

    final void toggleControls()
    {
        // Controls are toggled only while the video plays; taps while paused or stopped change
        // nothing.
        if (isPlaying())
            if (controlsVisible)
            {
                controllerHolder.setVisibility(View.GONE);
                controlsVisible = false;
            } else
            {
                controllerHolder.setVisibility(View.VISIBLE);
                controlsVisible = true;
            }
    }

    private void initControlViews()
    {
        playButton = (ImageView)findViewById(R.id.video_play_btn);
        exitButton = (ImageView)findViewById(R.id.video_exit_btn);
        progressBar = (SeekBar)findViewById(R.id.video_progress);
        totalTimeView = (TextView)findViewById(R.id.video_time_total);
        currentTimeView = (TextView)findViewById(R.id.video_time_current);
        errorView = findViewById(R.id.video_error_view);
        errorImage = (ImageView)findViewById(R.id.video_error_img);
        errorText = (TextView)findViewById(R.id.video_error_txt);
        // Until playback shows, the error view shows a fixed loading prefix followed by the title,
        // with the controls hidden.
        showError("\u6B63\u5728\u52A0\u8F7D:" + title);
        errorView.setOnClickListener(this);
        initControlListeners();
    }

    private void initControlListeners()
    {
        playButton.setOnClickListener(new VideoPlayPauseListener(this));
        exitButton.setOnClickListener(new VideoCloseListener(this));
        android.widget.SeekBar.OnSeekBarChangeListener seekBarChangeListener = new VideoSeekBarListener(this);
        progressBar.setOnSeekBarChangeListener(seekBarChangeListener);
    }

    /**
     * Seconds become mm:ss, or hh:mm:ss once there is at least one hour. For example, 125 gives
     * "02:05" and 3725 gives "01:02:05".
     */
    String formatTime(int seconds)
    {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int remaining_seconds = seconds % 60;
        if (0 != hours)
            return String.format("%02d:%02d:%02d", hours, minutes, remaining_seconds);
        else
            return String.format("%02d:%02d", minutes, remaining_seconds);
    }

    protected void onStart()
    {
        super.onStart();
    }

    public void onResume()
    {
        super.onResume();
        inBackground = false;
        // The isHeld check avoids acquiring the lock twice across repeated resumes.
        if (wakeLock != null && !wakeLock.isHeld())
            wakeLock.acquire();
        // Offline resumes show the error text for code 305 and skip the retry.
        if (!checkNetwork())
        {
            showErrorFromCode(305, 0);
            return;
        }
        retryPlayback();
    }

    public void onPause()
    {
        super.onPause();
        // inBackground is set before pausePlayback, so a completion that arrives from here on sees
        // the activity as backgrounded.
        inBackground = true;
        pausePlayback();
        if (wakeLock != null)
            try
            {
                wakeLock.release();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        AppLog.logDetail("Velmira", "on pause");
    }

    private void pausePlayback()
    {
        // Only a prepared player is stopped; its position is saved first in lastPlayedPosition.
        if (playerState == com.baidu.news.ui.PlayerState.PLAYER_PREPARED)
        {
            AppLog.logDetail("Velmira", "stop player");
            lastPlayedPosition = videoView.getCurrentPosition();
            videoView.stopPlayback();
        }
        // pendingRetry is cleared, uiHandler gets message 4 and audio focus is given up, whatever
        // the player state.
        pendingRetry = false;
        uiHandler.sendEmptyMessage(4);
        abandonAudioFocus();
    }

    final void updatePlayButton(boolean playing)
    {
        Theme theme = themeManager.getViewMode();
        if (playing)
        {
            if (theme == Theme.LIGHT)
                playButton.setImageResource(R.drawable.video_pause_btn_selector);
            else
                playButton.setImageResource(R.drawable.night_video_pause_btn_selector);
        } else
        if (theme == Theme.LIGHT)
            playButton.setImageResource(R.drawable.video_play_btn_selector);
        else
            playButton.setImageResource(R.drawable.night_video_play_btn_selector);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // The handler thread's looper is stopped and the receiver registered in onCreate is
        // removed.
        if (handlerThread != null)
            handlerThread.quit();
        unregisterReceiver(networkReceiver);
    }

    public void onClick(View v)
    {
        switch (v.getId())
        {
            // A tap on the error view starts playback again.
            case R.id.video_error_view:
                retryPlayback();
                break;
        }
    }

    public void onAnimationEnd(Animation animation)
    {
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    public void onPlayingBufferCache(int percent)
    {
        AppLog.logDetail("Velmira", "arg0" + percent);
    }

    /**
     * Buffering start posts 7 and buffering end posts 8. Other codes are ignored, and the method
     * always returns false.
     */
    public boolean onInfo(int what, int extra)
    {
        Log.d("qtz", "onInfo()=what=" + what + "=arg1=" + extra);
        switch(what)
        {
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
        	uiHandler.sendMessage(uiHandler.obtainMessage(7));
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
        	uiHandler.sendMessage(uiHandler.obtainMessage(8));
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * Error path: posts 8, shows a message for codes 302 and 305, resets the state under lock,
     * drops pending prepared messages and marks playback ended. Returns true.
     */
    public boolean onError(int what, int extra)
    {
    	Log.d("qtz", "onError()=arg0="+what+"=arg1="+extra);
        AppLog.logDetail("Velmira", "onError ::: arg0 :" + what + " arg1 :::" + extra + "===========curr" + videoView.getCurrentPosition());
        uiHandler.sendMessage(uiHandler.obtainMessage(8));
        showErrorFromCode(what, extra);
        synchronized (lock)
        {
            playerState = PlayerState.PLAYER_IDLE;
            lock.notify();
        }
        uiHandler.removeMessages(1);
        playbackEnded = true;
        return true;
    }

    void showErrorFromCode(int what, int extra)
    {
    	// Only codes 302 (failure text) and 305 (network text) set errorMessage and post message
    	// 2; any other code shows nothing new.
    	if (what == 302)
        {
            errorMessage = getResources().getString(R.string.video_player_error_fail);
            uiHandler.sendEmptyMessage(2);
            return;
        }
        if (what == 305)
        {
            errorMessage = getResources().getString(R.string.video_player_error_wifi);
            uiHandler.sendEmptyMessage(2);
        }
    }

    public void onCompletion()
    {
        Log.d("qtz", "===onCompletion()==");
        uiHandler.sendMessage(uiHandler.obtainMessage(8));
        synchronized (lock)
        {
            playerState = PlayerState.PLAYER_IDLE;
            lock.notify();
        }
        // Pending message 1 is removed so a late prepared update does not run after the state went
        // back to IDLE.
        uiHandler.removeMessages(1);
        playbackEnded = true;
        AppLog.logDetail("Velmira", "onCompletion");
        // The activity finishes when it is in the foreground, or when targetPosition equals
        // currentPosition. pausePlayback runs in either case.
        if (!inBackground || targetPosition == currentPosition)
            finish();
        pausePlayback();
    }

    /**
     * playerState is set without taking lock. Messages 1 and then 3 are posted to uiHandler.
     */
    public void onPrepared()
    {
        Log.d("qtz", "===onPrepared()==");
        playerState = PlayerState.PLAYER_PREPARED;
        playbackEnded = false;
        uiHandler.sendMessage(uiHandler.obtainMessage(1));
        AppLog.logDetail("Velmira", "onPrepared");
        uiHandler.sendEmptyMessage(3);
    }



    final void showVideo()
    {
        errorView.setVisibility(View.GONE);
        controllerHolder.setVisibility(View.VISIBLE);
    }

    void showError(String errorMessage)
    {
        errorView.setVisibility(View.VISIBLE);
        errorText.setText(errorMessage);
        controllerHolder.setVisibility(View.GONE);
    }


    /**
     * Asks for transient focus on the music stream; pausePlayback gives it up through
     * abandonAudioFocus with the same listener.
     */
    public void requestAudioFocus()
    {
        AudioManager audioManager = (AudioManager)super.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null)
        {
            // music stream, transient focus
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Any exception from the player's isPlaying is logged and reported as not playing.
     */
    public boolean isPlaying()
    {
        boolean playing;
        try {
            playing = (videoView != null && videoView.isPlaying());
        }catch(Exception e)
        {
            playing = false;
            e.printStackTrace();
        }
        return playing;
    }

    public void abandonAudioFocus()
    {
        AudioManager audioManager = (AudioManager)super.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null)
        {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Runs only when online. It saves currentPosition as lastPlayedPosition, posts 0 to the event
     * thread and 4 to uiHandler, and sets pendingRetry, which pausePlayback clears.
     */
    private void retryPlayback()
    {
        if (checkNetwork())
        {
            lastPlayedPosition = currentPosition;
            playbackEnded = false;
            AppLog.logDetail("Velmira", "mLastPos ===" + lastPlayedPosition);
            if (eventHandler != null)
                eventHandler.sendEmptyMessage(0);
            uiHandler.sendEmptyMessage(4);
            pendingRetry = true;
        }
    }

    /**
     * Shows the no-connection toast as a side effect when the network is unavailable.
     */
    private boolean checkNetwork()
    {
        boolean networkAvailable = true;
        if (!Utils.isNetworkAvailable())
        {
            Utils.showToast(Integer.valueOf(R.string.network_no_connection));
            networkAvailable = false;
        }
        return networkAvailable;
    }

}
