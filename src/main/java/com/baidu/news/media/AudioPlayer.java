/*
 * Wraps one MediaPlayer and reports its progress and failures through Handler messages whose what
 * codes are the constants below. play stores the URL and runs a PlayerStartTask on a new thread,
 * and prepareSource creates or resets the MediaPlayer under the initializing flag, which keeps
 * play from starting a second load meanwhile. MediaPlayer callbacks drive the rest: onPrepared
 * records the duration and starts a Timer that posts PROGRESS_UPDATE each second, onCompletion and
 * onError stop it, and onCompletion also schedules the completion listener. stop releases the
 * player, flags the pending load and drops the handler.
 */
package com.baidu.news.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.news.util.AppLog;

import java.text.SimpleDateFormat;
import java.util.Timer;

// 音频播放
public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    // 音频地址为空标志
    public static final int PLAY_ERROR = 201407150;
    // 播放进度更新标志
    public static final int PROGRESS_UPDATE = 201407151;
    // 音频结束出错标志
    public static final int PLAY_COMPLETE_ERROR = 2014071510;
    // 音频结束标志
    public static final int PLAYER_COMPLETION = 201407152;
    // 音频初始化标志
    public static final int PLAY_INIT_ERROR = 201407153;
    // 播放出错标志
    public static final int PLAYER_ERROR = 201407155;
    // 音频缓冲标志
    public static final int BUFFERING_UPDATE = 201407156;
    // 音频准备完成标志
    public static final int PLAYER_PREPARED = 201407157;
    // 失去音频焦点标志
    public static final int AUDIO_FOCUS_STATE = 201407159;
    static final String TAG = AudioPlayer.class.getSimpleName();
    /**
     * Upper bounds in milliseconds for the three formats formatTime picks from; a value at or
     * below a bound uses that bound's format.
     */
    private static final int DURATION_SECONDS_END = 59000;
    private static final int DURATION_MINUTES_END = 3481000;
    private static final int DURATION_HOURS_END = 80063000;

    /**
     * Null until the first load creates it, and null again after releasePlayer succeeds.
     */
    MediaPlayer mediaPlayer = null;
    PlaybackCompletionListener completionListener; // 播放结束时的处理对象
    /**
     * Receives every message; it is also read from the Timer thread and MediaPlayer callbacks, and
     * each sender checks it for null, so a null handler silences the player.
     */
    Handler handler = null;
    private String audioUrl;
    // 加载音频
    private PlayerStartTask loader = null;
    /**
     * Set in onPrepared and not cleared on release, so getDuration returns the last prepared
     * length.
     */
    private int duration = 0;
    /**
     * True only while prepareSource runs; play starts no load while it is set and
     * RadioPlayerController.playNext does nothing. volatile makes a write on one thread visible to
     * readers on another.
     */
    private volatile boolean initializing = false;
    /**
     * what and extra of the last posted error, which onError uses to post a repeated pair only
     * once; play zeroes them for each new load.
     */
    private int errorWhat;
    private int errorExtra;
    // 缓存时间百分比
    private int bufferedPercent = 0;
    // 进度条周期
    private long progressInterval = 1000L;
    // 进度条定时处理对象
    private Timer progressTimer = null;
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat secondsFormat = new SimpleDateFormat("00:ss");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat minutesFormat = new SimpleDateFormat("mm:ss");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat hoursFormat = new SimpleDateFormat("HH:mm:ss");
    volatile boolean mIsPhoneRinged = false;
    private AudioFocusHandler audioFocusListener = new AudioFocusHandler(this);
    private Context context;
    private PhoneStateListener phoneListener = null;

    public AudioPlayer(final Context c, final Handler h) {
        handler = h;
        context = c;
    }

    public String getAudioUrl() {
        return audioUrl == null ? "" : audioUrl;
    }

    // 设置句柄
    public void setHandler(final Handler h) {
        handler = null;
        handler = h;
    }

    // 播放音频
    public void play(final String url) {
        // An empty or null URL only posts PLAY_ERROR and leaves audioUrl unchanged.
        if (TextUtils.isEmpty(url)) {
            if (handler != null) {
                handler.sendEmptyMessage(PLAY_ERROR);
            }
        } else {
            audioUrl = url;
            AppLog.logDetail(TAG, "test--- playAudio isIniting:"
                    + initializing + " mHandler:" + (handler == null));
            // With no handler, or while a load is running, the URL is stored but no load starts;
            // after stop has cleared the handler, play does nothing until setHandler supplies one.
            if (handler != null && !initializing) {
                // A new load may fail as the last one did, and that must be posted again.
                errorWhat = 0;
                errorExtra = 0;
                loader = new PlayerStartTask(this, url);
                new Thread(loader).start();
            }
        }
    }

    public boolean isInitializing() {
        return initializing;
    }

    // 加载音频路径
    final boolean prepareSource(final String url) {
        // Returns false when the player could not be created or prepared, and each such failure
        // also posts PLAY_INIT_ERROR.
        boolean ret = true;
        try {
            initializing = true;
            // The first load builds the player with MediaPlayer.create and attaches this object as
            // every listener; later loads reuse it through pause, stop, reset, setDataSource and
            // prepare, since reset returns it to idle so a new source can be set.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(context,
                        Uri.parse(url));
                if (mediaPlayer == null) {
                    if (handler != null) {
                        handler.sendEmptyMessage(PLAY_INIT_ERROR);
                    }
                    ret = false;
                } else {
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnBufferingUpdateListener(this);
                    mediaPlayer.setOnSeekCompleteListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnErrorListener(this);
                }
            } else {
                pause();
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepare();
            }
        } catch (final Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.sendEmptyMessage(PLAY_INIT_ERROR);
            }
            try {
                releasePlayer();
                ret = false;
            } catch (final Exception e2) {
                e2.printStackTrace();
                ret = false;
            }
        } finally {
            initializing = false;
        }
        return ret;
    }

    // 拖动播放
    public void seekTo(final int msec) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.seekTo(msec);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 暂停播放
    public void pause() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.pause();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        stopProgressTimer();
    }

    // 开始播放
    public void start() {
        // Without a player this reloads the last URL, and an empty URL only posts PLAY_ERROR; with
        // a player it takes transient audio focus before resuming.
        if (mediaPlayer == null) {
            play(audioUrl);
        } else {
            requestAudioFocus();
            mediaPlayer.start();
        }
        if (isProgressTimerStopped()) {
            startProgressTimer();
        }
    }

    // 停止播放
    public void stop() {
        releasePlayer();
        if (loader != null) { // 加载音频没有完成
            loader.setDestroyed(true);
        }
        // From here on callbacks, timer ticks and play calls post nothing until setHandler
        // supplies a new handler.
        handler = null;
        stopProgressTimer();
    }

    // 释放播放对象
    final void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                // Focus is given up before release; a failing stop does not skip release, and the
                // field is nulled only if release does not throw.
                abandonAudioFocus();
                try {
                    mediaPlayer.stop();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    // 播放缓冲回调
    @Override
    public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
        // Posts BUFFERING_UPDATE with the percentage in arg1 only when it changed; e.g. reports of
        // 40, 40 and 55 send 40 and 55, and an initial 0 sends nothing.
        if (handler != null && percent != bufferedPercent) {
            handler.sendMessage(handler.obtainMessage(BUFFERING_UPDATE,
                    percent, 0));
        }
        bufferedPercent = percent;
    }

    // 播放拖动回调
    @Override
    public void onSeekComplete(final MediaPlayer mp) {
        final int dur = mp.getCurrentPosition();
        AppLog.logDetail(TAG, "test--- onSeekComplete:" + dur);
    }

    // 播放结束回调
    @Override
    public void onCompletion(final MediaPlayer mp) {
        // Stopping the timer first means no PROGRESS_UPDATE follows the completion message.
        stopProgressTimer();
        if (mediaPlayer != null && handler != null) {
            final int pos = mediaPlayer.getCurrentPosition();
            final int duration = mediaPlayer.getDuration();
            // 当前播放位置与音频时长相差超过150毫秒时视为播放出错
            if (pos == duration || (Math.abs(duration - pos) <= 150)) {
                handler.sendEmptyMessage(PLAYER_COMPLETION);
            } else {
                // 音频播放错误
                handler.sendEmptyMessage(PLAY_COMPLETE_ERROR);
            }
            // The listener runs 100 ms later on the handler's thread through
            // PlaybackCompletionTask, after either message; with no handler set the listener is
            // not called at all.
            if (completionListener != null) {
                handler.postDelayed(new PlaybackCompletionTask(this), 100);
            }
            AppLog.logDetail(TAG, "test--- onCompletion pos:" + pos
                    + " duration:" + duration);
        }
        AppLog.logDetail(TAG, "test--- onCompletion:" + (mediaPlayer == null));
    }

    // 设置播放结束时的回调监听
    public void setCompletionListener(final PlaybackCompletionListener listener) {
        this.completionListener = listener;
    }

    // 播放出错回调
    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        AppLog.logDetail(TAG, "test--- onError what:" + what + " extra:"
                + extra);
        // Posts unless this is the pair last posted since the load started. Returning true
        // marks the error as handled, so MediaPlayer does not follow it with onCompletion.
        if (errorWhat != what || errorExtra != extra) {
            if (handler != null) {
                handler.sendEmptyMessage(PLAYER_ERROR);
            }
            errorWhat = what;
            errorExtra = extra;
        }
        stopProgressTimer();
        return true;
    }

    // 播放器加载音频，回调获得音频时长
    @Override
    public void onPrepared(final MediaPlayer mp) {
        // Stores the duration, starts progress updates and registers a call-state listener once
        // per player.
        try {
            // If getDuration throws, the timer, the message and the phone listener are all
            // skipped.
            final int dur = mp.getDuration();
            AppLog.logDetail(TAG, "test--- onPrepared:" + dur);
            duration = dur;
            startProgressTimer();
            if (handler != null) {
                handler.sendEmptyMessage(PLAYER_PREPARED);
            }
            listenPhoneState(); // 监听通话状态
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void listenPhoneState() {
        final TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // phoneListener is kept after the first call, so later prepares do not register a second
        // listener.
        if (phoneListener == null) {
            phoneListener = new PhoneCallListener(this);
            tm.listen(phoneListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    // 获取音频时长
    public int getDuration() {
        return duration;
    }

    // 获取当前播放时间
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            try {
                return mediaPlayer.getCurrentPosition();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    // 是否在播放
    public boolean isPlaying() {
        boolean play = false;
        try {
            play = (mediaPlayer != null && mediaPlayer.isPlaying());
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return play;
    }

    // 是否有播放对象
    public boolean hasMediaPlayer() {
        return mediaPlayer != null;
    }

    // 开始进度条定时器
    private void startProgressTimer() {
        // Any running timer is cancelled first, so at most one ProgressTimerTask is active; the
        // first tick comes one interval after the call.
        stopProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new ProgressTimerTask(this), progressInterval,
                progressInterval);
    }

    // 定时器是否停止
    private boolean isProgressTimerStopped() {
        return progressTimer == null;
    }

    // 停止进度条检测
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    // 根据当前播放时间格式化时间
    public String formatTime(final int millsencond) {
        // Example, in a zone whose offset is whole hours: 45000 gives 00:45 and 125000 gives
        // 02:05; values above DURATION_HOURS_END match no branch and return the empty string.
        String formatString = "";
        final long seconds = millsencond;
        if (seconds <= DURATION_SECONDS_END) {
            formatString = secondsFormat.format(Integer.valueOf(millsencond));
        } else if (seconds <= DURATION_MINUTES_END) {
            formatString = minutesFormat.format(Integer.valueOf(millsencond));
        } else if (seconds <= DURATION_HOURS_END) {
            // Epoch 0 formats as the formatter's zone offset; subtracting that offset makes it
            // 00:00:00.
            final int offset = hoursFormat.getTimeZone().getOffset(millsencond);
            // For 3600000 in a zone at UTC+8 the offset is 28800000, and formatting 3600000 -
            // 28800000 yields 01:00:00.
            formatString = hoursFormat.format(Integer.valueOf(millsencond
                    - offset));
        }

        return formatString;
    }

    /**
     * AudioManager matches the request by listener, so this passes the same audioFocusListener
     * that requestAudioFocus registered.
     */
    public void abandonAudioFocus() {
        final AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this.audioFocusListener);
        }
    }

    /**
     * Requests transient focus on the music stream; the result is not checked, so start resumes
     * the player whether or not focus is granted.
     */
    public void requestAudioFocus() {
        final AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }
}
