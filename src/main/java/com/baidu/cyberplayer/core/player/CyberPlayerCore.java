/*
 * Drives a native media player. The constructor loads the libraries and starts a listener thread,
 * and most public methods check a shared lifecycle state before sending requests through
 * onNativeMsgSend. Static entry points carry the inbound side: ReceiverValue_callback stores
 * queried values and wakes the waiting getter, moves the state or posts listener events, while
 * audioInit, the write methods and audioQuit create, feed and stop an AudioTrack with its own
 * thread. Most fields, including state, surface, handler and cached values, are static and shared
 * by all instances. The expected order is setDataSource and setDisplay, prepareAsync, then start,
 * pause or seekTo once prepared, and finally reset or release, which join the playing thread.
 */
package com.baidu.cyberplayer.core.player;

import android.content.ContentValues;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;
import android.view.SurfaceHolder;

import com.baidu.cyberplayer.statistic.StatisticPoster;
import com.baidu.cyberplayer.statistic.StatisticProcessor;
import com.baidu.cyberplayer.utils.CyberPlayerUtils;
import com.baidu.cyberplayer.utils.Net;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

public class CyberPlayerCore {
    public static final String TAG = "CyberPlayerCore";
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

    public static final int ERROR_NO_INPUTFILE = 301;
    public static final int ERROR_INVALID_INPUTFILE = 302;
    public static final int ERROR_NO_SUPPORTED_CODEC = 303;
    public static final int ERROR_SET_VIDEOMODE = 304;

    public static final int MEDIA_INFO_UNKNOWN = 1;
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;
    public static final int MEDIA_INFO_PLAYING_QUALITY = 850;
    public static final int MEDIA_INFO_PLAYING_AVDIFFERENCE = 851;

    /**
     * Static, so the most recently constructed player's context is the one used for statistics and
     * the network type check; only release clears it.
     */
    public static Context mNativeContext = null;

    /**
     * Each query getter holds its own lock while it sends the request and waits.
     * ReceiverValue_callback takes the same lock to store the value and notify, so a reply cannot
     * be delivered before the wait has begun.
     */
    private static final Object durationLock = new Object();
    private static final Object positionLock = new Object();
    private static final Object videoWidthLock = new Object();
    private static final Object videoHeightLock = new Object();
    private static final Object playingLock = new Object();
    /**
     * Shared with the surface callback, which sets surfaceReady and calls notify under this lock
     * when the surface is created.
     */
    static final Object surfaceLock = new Object();
    /**
     * stop waits on this while preparing. ReceiverValue_callback notifies it when preparation
     * fails (state back to IDLE) or reaches NATIVEPREPARED.
     */
    static final Object prepareDoneLock = new Object();
    /**
     * Guards released: prepareAsync clears it, and release and reset set it, each followed by
     * notify.
     */
    private static final Object threadLock = new Object();
    /**
     * Static and shared with the surface callback, which nulls it when the surface is destroyed,
     * so uses here check for null first.
     */
    static CyberPlayerSurface surface = null;
    /**
     * Reused across prepares; the path and User-Agent keys are overwritten each time prepareAsync
     * starts a thread.
     */
    private static ContentValues headers = new ContentValues();
    private static String userAgent = null;
    private static Object audioBuffer = null;
    private static Thread audioThread = null;
    static AudioTrack audioTrack = null;
    private static int vpWidth = 0;
    private static int vpHeight = 0;
    private static int vpFlags = 0;
    private static int logLevel = 0;
    /**
     * Only a positive size is passed to native code by the constructor; zero or less leaves the
     * native setting untouched.
     */
    private static long bufferSize = 0;

    private SurfaceHolder holder = null;
    boolean surfaceReady = false; // 播放器内部surface状态，surface对象可能播放中被置空
    String dataSource = null;

    /**
     * Cached values written by ReceiverValue_callback and read by the getters, which may run on
     * different threads.
     */
    private static volatile int currentPosition = 0;
    private static volatile int duration = 0;
    private static volatile int videoWidth = 0;
    private static volatile int videoHeight = 0;
    private static volatile boolean playing = false;
    /**
     * While true, postEvent drops every event. release and reset set it before joining the playing
     * thread, so listeners get nothing during shutdown.
     */
    private static boolean released = false;

    private PowerManager.WakeLock wakeLock = null;

    private static String nativeLibsDirectory = null;
    private static String nativeLibPath = null;
    private static String nativeLibPathExtra = null;
    /**
     * Lifecycle shared by all instances: prepareAsync moves IDLE to PREPARING, callback 11 sets
     * NATIVEPREPARED and callback 5 sets PREPARED. Callbacks 6 and 7, reset and release return it
     * to IDLE.
     */
    private static CyberPlayerCore$PlayerState state = CyberPlayerCore$PlayerState.PLAYER_IDLE;
    /**
     * Set when start sends its message and again on release or reset; stop measures played seconds
     * from it.
     */
    private static long playStartTime = 0;

    CyberPlayerCore.OnPreparedListener onPreparedListener;
    CyberPlayerCore.OnCompletionListener onCompletionListener;
    CyberPlayerCore.OnBufferingUpdateListener onBufferingUpdateListener;
    CyberPlayerCore.OnPlayingBufferCacheListener onPlayingBufferCacheListener;
    CyberPlayerCore.OnSeekCompleteListener onSeekCompleteListener;
    CyberPlayerCore.OnVideoSizeChangedListener onVideoSizeChangedListener;
    CyberPlayerCore.OnErrorListener onErrorListener;
    CyberPlayerCore.OnInfoListener onInfoListener;
    CyberPlayerCore.OnPlayingStatusListener onPlayingStatusListener;

    /**
     * Static and replaced by each constructor, so postEvent delivers to the listener thread of the
     * most recently created player.
     */
    private static CyberPlayerCore$EventHandler handler;
    private HandlerThread listenerThread;

    /**
     * One instance per player, so setDisplay can remove exactly the callback it added before
     * switching holders.
     */
    private SurfaceHolder.Callback surfaceCallback = new CyberPlayerCore$SurfaceCallback(this);

    public CyberPlayerCore(Context context) {
        mNativeContext = context;
        // Explicit file paths are used only when both are set; otherwise a directory, and
        // otherwise the system library path. Every branch loads the core library before the second
        // one.
        if (nativeLibPath != null && nativeLibPathExtra != null) {
            System.load(nativeLibPath);
            System.load(nativeLibPathExtra);
        } else if (nativeLibsDirectory != null) {
            System.load(nativeLibsDirectory + "/libcyberplayer-core.so");
            System.load(nativeLibsDirectory + "/libcyberplayer.so");
        } else {
            System.loadLibrary("cyberplayer-core");
            System.loadLibrary("cyberplayer");
        }
        // Listener events are handled on this dedicated looper thread rather than on the caller's
        // or the native thread; release quits it.
        listenerThread = new HandlerThread("player listeners handler thread", Process.THREAD_PRIORITY_DEFAULT);
        listenerThread.start();
        handler = new CyberPlayerCore$EventHandler(this, this, listenerThread.getLooper());
        state = CyberPlayerCore$PlayerState.PLAYER_IDLE;
        // Native settings can be pushed only after the libraries are loaded, so setLogLevel and
        // setNativeBufferSize take effect only if called before construction.
        nativeSetLogLevel(logLevel);
        if (bufferSize > 0) {
            nativeSetBufferSize(bufferSize);
        }
    }

    /**
     * 设置native库所在的目录，该接口要在创建CyberPlayerCore对象之前调用
     *
     * @param nativeLibsDirectory native库路径
     */
    public static void setNativeLlibsDirectory(String nativeLibsDirectory) {
        CyberPlayerCore.nativeLibsDirectory = nativeLibsDirectory;
    }

    /**
     * 设置native库的完整文件路径，该接口要在创建CyberPlayerCore对象之前调用
     *
     * @param libPath      native库路径
     * @param libPathExtra 第二个native库路径
     */
    public static void setNativeLibsFileName(String libPath, String libPathExtra) {
        CyberPlayerCore.nativeLibPath = libPath;
        CyberPlayerCore.nativeLibPathExtra = libPathExtra;
    }

    /**
     * 设置日志级别（0~5），该接口要在创建CyberPlayerCore对象之前调用
     *
     * @param level 日志级别
     */
    public static void setLogLevel(int level) {
        // Out-of-range levels are ignored and the previous value is kept; for example, 7 leaves
        // logLevel unchanged.
        if ((level >= 0) && (level <= 5)) {
            logLevel = level;
        }
    }

    /**
     * 设置native内部缓冲区大小，该接口要在创建CyberPlayerCore对象之前调用
     *
     * @param bufSize 缓冲区大小
     */
    public static void setNativeBufferSize(long bufSize) {
        bufferSize = bufSize;
    }

    /**
     * 设置http访问HEADER userAgent，该接口要在 {@link #prepareAsync() prepareAsync} 调用之前调用
     *
     * @param userAgent userAgent字符串
     */
    public static void setUserAgent(String userAgent) {
        CyberPlayerCore.userAgent = userAgent;
    }

    /**
     * 设置 {@link CyberPlayerSurface CyberPlayerSurface}对象，内部持有holder，容器所需参数
     *
     * @param cu CyberPlayerSurface 对象
     */
    public void setDisplay(CyberPlayerSurface cu) {
        if (cu != null) {
            // The GLES flag is sent in any state, but the surface and holder are swapped only
            // while IDLE; a null argument changes nothing.
            final boolean glver = cu.mGL20Support;
            if (glver) {
                nativeSetGlesVersion(1);
            } else {
                nativeSetGlesVersion(0);
            }
            Log.w(TAG, "glver" + glver);
            if (state == CyberPlayerCore$PlayerState.PLAYER_IDLE) {
                surface = cu;
                if (surface != null) {
                    // The old holder is detached first, so it stops reporting surface events to
                    // this player.
                    if (holder != null) {
                        holder.removeCallback(surfaceCallback);
                    }
                    holder = surface.getHolder();
                    holder.addCallback(surfaceCallback);
                } else {
                    holder = null;
                }
            }
        }
    }

    /**
     * 传入设置的数据源。该接口要在 {@link #prepareAsync() prepareAsync} 调用之前调用
     *
     * @param path 数据源路径
     */
    public void setDataSource(String path) {
        dataSource = path;
    }

    /**
     * 异步准备数据资源，在播放线程中完成
     */
    public void prepareAsync() {
        Log.i(TAG, "prepare async begin");
        // Clears released and wakes any thread waiting on threadLock before a new thread may
        // start, so postEvent delivers events again.
        synchronized (threadLock) {
            released = false;
            threadLock.notify();
        }
        if (state == CyberPlayerCore$PlayerState.PLAYER_IDLE) {
            // Callbacks 6 and 7 return the state to IDLE without clearing playingThread. That
            // thread must first be joined by reset, release or waitPlayingThreadQuit, or this
            // throws.
            if (playingThread != null) {
                throw new IllegalStateException("player status is idle, but the thread is running");
            }
            headers.put("path", dataSource);
            headers.put("User-Agent", userAgent);
            playingThread = new Thread(new CyberPlayerCore$PlayingRunnable(this, headers), "SDLThread");
            // PREPARING is set before the thread starts, so stop can see that a preparation is in
            // flight.
            state = CyberPlayerCore$PlayerState.PLAYER_PREPARING;
            playingThread.start();
            Log.i(TAG, "main thread start" + state);
        }
        Log.i(TAG, "prepare async end");
    }

    /**
     * 开始播放，需要在prepared状态后调用
     */
    public void start() {
        if ((state == CyberPlayerCore$PlayerState.PLAYER_PREPARED) && (!isPlaying())) {
            // start and pause send the same message; the PREPARED and isPlaying guards decide
            // which of the two may send it.
            onNativeMsgSend(32778, 0);
            playStartTime = System.currentTimeMillis();
            // The statistics upload check runs only for paths that CyberPlayerUtils treats as
            // online.
            if (CyberPlayerUtils.isOnlineVideoPath(dataSource)) {
                StatisticPoster statisticPoster = StatisticPoster.getInstance(mNativeContext);
                statisticPoster.checkSendStatisticData();
            }
        }
    }

    /**
     * 结束播放，可以在prepared后调用
     */
    public void stop() {
        Log.i(TAG, "enter stop");
        // From IDLE nothing is sent and no statistics are reported.
        if (state == CyberPlayerCore$PlayerState.PLAYER_IDLE) {
        } else {
            if (state == CyberPlayerCore$PlayerState.PLAYER_PREPARING) {
                synchronized (prepareDoneLock) {
                    try {
                        // Waits until a callback moves the state out of PREPARING. An interrupt
                        // ends the wait early, and the stop message is still sent.
                        while (state == CyberPlayerCore$PlayerState.PLAYER_PREPARING) {
                            prepareDoneLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                onNativeMsgSend(32779, 1);
            } else if ((state == CyberPlayerCore$PlayerState.PLAYER_NATIVEPREPARED) || (state == CyberPlayerCore$PlayerState.PLAYER_PREPARED)) {
                onNativeMsgSend(32779, 1);
            }
            // Played seconds are truncated: 125400 ms elapsed gives 125.4, then 125.
            double time = System.currentTimeMillis() - playStartTime;
            int playTime = (int) (time / 1000);
            JSONObject statObj = null;
            try {
                statObj = new JSONObject();
                statObj.put("04", dataSource);
                // Width, height and duration are the last cached values, not fresh queries.
                statObj.put("05", videoWidth);
                statObj.put("06", videoHeight);
                statObj.put("07", duration);
                statObj.put("08", playTime);
                statObj.put("03", Net.getNetType(mNativeContext));
                statObj.put("01", "010101");
            } catch (JSONException e) {
                statObj = null;
                Log.d(TAG, "error:" + e.getMessage());
            }
            StatisticProcessor.addJsonObjectUEStatisticWithoutCache(mNativeContext, statObj);
        }
    }

    /**
     * 暂停播放，可以在prepared状态调用
     */
    public void pause() {
        if ((state == CyberPlayerCore$PlayerState.PLAYER_PREPARED) && (isPlaying())) {
            onNativeMsgSend(32778, 0);
        }
    }

    /**
     * 获取视频宽度，prepared后可以调用
     */
    public int getVideoWidth() {
        // Outside PREPARED this returns 0 without asking native code. If no reply comes within
        // 1000 ms, the previously cached width is returned; an interrupt returns 0.
        int width = 0;
        if (state == CyberPlayerCore$PlayerState.PLAYER_PREPARED) {
            synchronized (videoWidthLock) {
                onNativeMsgSend(32774, 0);
                try {
                    videoWidthLock.wait(1000);
                    width = videoWidth;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return width;
    }

    /**
     * 获取视频高度，prepared后可以调用
     */
    public int getVideoHeight() {
        int height = 0;
        if (state == CyberPlayerCore$PlayerState.PLAYER_PREPARED) {
            synchronized (videoHeightLock) {
                // Same request-and-wait pattern as getVideoWidth, answered by callback type 3.
                onNativeMsgSend(32773, 0);
                try {
                    videoHeightLock.wait(1000);
                    height = videoHeight;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return height;
    }

    /**
     * 是否正在播放，prepared后可以调用
     *
     * @return 正在播放返回true，否则返回false
     */
    public boolean isPlaying() {
        // The playing flag is updated by callbacks 4, 6, 7, 12 and 13 but read only while
        // PREPARED; any other state reports false.
        if (state == CyberPlayerCore$PlayerState.PLAYER_PREPARED)
            return playing;
        else
            return false;
    }

    /**
     * 快进/快退，prepared后可以调用
     *
     * @param msec 目标播放点
     */
    public void seekTo(int msec) {
        if (state == CyberPlayerCore$PlayerState.PLAYER_PREPARED) {
            // The target is passed as the message argument; outside PREPARED the seek is ignored.
            onNativeMsgSend(32775, msec);
        }
    }

    /**
     * 获取当前播放的播放点
     *
     * @return 播放点
     */
    public int getCurrentPosition() {
        int pos = 0;
        if (state == CyberPlayerCore$PlayerState.PLAYER_PREPARED) {
            synchronized (positionLock) {
                // Same request-and-wait pattern as getVideoWidth, answered by callback type 0.
                onNativeMsgSend(32771, 0);
                try {
                    positionLock.wait(1000);
                    pos = currentPosition;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return pos;
    }

    /**
     * 获取当前视频文件的总长度
     *
     * @return 视频长度
     */
    public int getDuration() {
        int retDuration = 0;
        if (state == CyberPlayerCore$PlayerState.PLAYER_PREPARED) {
            synchronized (durationLock) {
                // Same request-and-wait pattern as getVideoWidth, answered by callback type 1.
                onNativeMsgSend(32772, 0);
                try {
                    durationLock.wait(1000);
                    retDuration = duration;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return retDuration;
    }

    /**
     * 释放native资源，调用后所有播放器资源都不能使用，必须重新创建对象
     */
    public void release() {
        if (state == CyberPlayerCore$PlayerState.PLAYER_IDLE) {
            // From IDLE, only the playing thread is joined and the listener thread quit; static
            // fields keep their values.
            Log.e(TAG, "player statu idle wait thread quit");
            if (playingThread != null) {
                stop();
            }
            waitPlayingThreadQuit();
            listenerThread.quit();
        } else {
            stop();
            // released is set after stop, so postEvent drops whatever the thread reports while it
            // shuts down.
            synchronized (threadLock) {
                // 唤醒等待中的播放线程，如果还在等待的话
                released = true;
                threadLock.notify();
            }
            waitPlayingThreadQuit();
            // The texture is freed only after the playing thread has exited.
            if (surface != null) {
                surface.destroyVPTex();
            }
            mNativeContext = null;
            audioBuffer = null;
            audioThread = null;
            audioTrack = null;
            currentPosition = 0;
            duration = 0;
            videoWidth = 0;
            videoHeight = 0;
            playing = false;
            dataSource = null;
            state = CyberPlayerCore$PlayerState.PLAYER_IDLE;
            // Once the looper stops, this object delivers no further listener events, so a new
            // player must be constructed.
            listenerThread.quit();
            playStartTime = System.currentTimeMillis();
        }
    }

    /**
     * 重置播放器，播放器可用于重新播放。 该接口调用后必须调用 {@link #setDataSource(String path) setDataSource}
     * 才能再次调用 {@link #prepareAsync() prepareAsync}
     */
    public void reset() {
        if (state == CyberPlayerCore$PlayerState.PLAYER_IDLE) {
            waitPlayingThreadQuit();
        } else {
            // Unlike release, reset keeps the context, the listener thread and the cached video
            // size. It clears released after the join, so events flow again for the next prepare.
            stop();
            synchronized (threadLock) {
                // 唤醒等待中的播放线程，如果还在等待的话
                released = true;
                threadLock.notify();
            }
            waitPlayingThreadQuit();
            audioBuffer = null;
            audioThread = null;
            audioTrack = null;
            currentPosition = 0;
            duration = 0;
            playing = false;
            dataSource = null;
            state = CyberPlayerCore$PlayerState.PLAYER_IDLE;
            released = false;
            playStartTime = System.currentTimeMillis();
        }
    }

    private Thread playingThread = null;

    public void waitPlayingThreadQuit() {
        // Blocks the caller until the playing thread ends. The reference is cleared even if the
        // join is interrupted, which lets prepareAsync start a new thread.
        if (playingThread != null) {
            try {
                playingThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            playingThread = null;
        }
    }

    /**
     * 设置prepared Listener,prepared完成后会被调用
     *
     * @param listener
     */
    public void setOnPreparedListener(CyberPlayerCore.OnPreparedListener listener) {
        // Each setter replaces the previous listener; a null is stored as given.
        onPreparedListener = listener;
    }

    /**
     * 设置播放状态 Listener
     */
    public void setOnPlayingStatusListener(CyberPlayerCore.OnPlayingStatusListener listener) {
        onPlayingStatusListener = listener;
    }

    /**
     * 设置播放结束 Listener,播放完成后会被调用
     *
     * @param listener
     */
    public void setOnCompletionListener(CyberPlayerCore.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /**
     * 设置缓冲更新 Listener
     *
     * @param listener
     */
    public void setOnBufferingUpdateListener(CyberPlayerCore.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    /**
     * 设置缓冲更新 Listener
     *
     * @param listener
     */
    public void setOnPlayingBufferCacheListener(CyberPlayerCore.OnPlayingBufferCacheListener listener) {
        onPlayingBufferCacheListener = listener;
    }

    /**
     * 设置快进/退 Listener
     *
     * @param listener
     */
    public void setOnSeekCompleteListener(CyberPlayerCore.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /**
     * 设置视频尺寸改变 Listener
     *
     * @param listener
     */
    public void setOnVideoSizeChangedListener(CyberPlayerCore.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    /**
     * 设置播放错误 Listener
     *
     * @param listener
     */
    public void setOnErrorListener(CyberPlayerCore.OnErrorListener listener) {
        onErrorListener = listener;
    }

    /**
     * 设置播放信息 Listener
     *
     * @param listener
     */
    public void setOnInfoListener(CyberPlayerCore.OnInfoListener listener) {
        onInfoListener = listener;
    }

    /**
     * Control the power screen state.
     */
    final void updateWakeLock(boolean playing) {
        // acquire and release are guarded by isHeld, so repeated calls with the same flag do
        // nothing; with no wake lock, only the screen flag is updated.
        if (wakeLock != null) {
            if (playing && !wakeLock.isHeld()) {
                wakeLock.acquire();
            } else if (!playing && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

        wakeHeld = playing;
        updateScreenOn();
    }

    private boolean wakeHeld;
    private boolean keepScreenOnEnabled;

    private void updateScreenOn() {
        if (holder != null) {
            // The screen stays on only while keep-screen-on is enabled and playback holds the wake
            // flag.
            holder.setKeepScreenOn(keepScreenOnEnabled && wakeHeld);
        }
    }

    public static Object audioInit(int sampleRate, boolean is16Bit, boolean isStereo, int desiredFrames) {
        int channelConfig = isStereo ? AudioFormat.CHANNEL_CONFIGURATION_STEREO : AudioFormat.CHANNEL_CONFIGURATION_MONO;
        int audioFormat = is16Bit ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
        // Bytes per frame: 1 for 8-bit mono, 2 for 16-bit mono or 8-bit stereo, 4 for 16-bit
        // stereo.
        int frameSize = (isStereo ? 2 : 1) * (is16Bit ? 2 : 1);

        // Holds desiredFrames frames of interleaved samples; for example, 1024 stereo frames at 16
        // bit give a short[2048].
        if (is16Bit) {
            audioBuffer = new short[(isStereo ? 2 : 1) * desiredFrames];
        } else {
            audioBuffer = new byte[(isStereo ? 2 : 1) * desiredFrames];
        }

        // the track buffer holds at least the minimum size the device requires
        int bufferFrames = Math.max(
                desiredFrames,
                (AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat) + frameSize - 1) / frameSize);

        // Example: 44100 Hz, 16-bit stereo gives frameSize 4. A minimum of 14146 bytes rounds up
        // to 3537 frames, which exceeds 1024 desired frames, so the track gets 14148 bytes.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, audioFormat,
                bufferFrames * frameSize, AudioTrack.MODE_STREAM);

        // The thread starts before the buffer is returned; it calls play on the track and then
        // enters the native audio loop.
        audioStartThread();

        return audioBuffer;
    }

    public static void audioStartThread() {
        audioThread = new Thread(new CyberPlayerCore$AudioRunnable());

        audioThread.setPriority(Thread.MAX_PRIORITY);
        audioThread.start();
    }

    public String getVersion() {
        return nativeGetVersion();
    }

    static void postEvent(int what, int arg1, int arg2) {
        // Events are dropped while the player is marked released, or before any constructor has
        // set the handler.
        if (!released && handler != null) {
            Message message = new Message();
            message.what = what;
            message.arg1 = arg1;
            message.arg2 = arg2;
            handler.sendMessage(message);
        }
    }

    /**
     * 接收native回传的数值和事件，type指明数值的含义
     */
    public static int ReceiverValue_callback(int value, int type) {
        // Each type either stores a value under its lock and wakes the matching getter, changes
        // the lifecycle state, or becomes a listener event through postEvent. Unlisted types are
        // ignored, and the result is always 0.
        switch (type) {
            case 0:
                synchronized (positionLock) {
                    currentPosition = value;
                    positionLock.notify();
                }
                break;
            case 1:
                synchronized (durationLock) {
                    duration = value;
                    durationLock.notify();
                }
                break;
            case 2:
                synchronized (videoWidthLock) {
                    videoWidth = value;
                    videoWidthLock.notify();
                }
                break;
            case 3:
                synchronized (videoHeightLock) {
                    videoHeight = value;
                    videoHeightLock.notify();
                }
                break;
            case 4:
                synchronized (playingLock) {
                    // Here 0 means playing, the opposite sense from type 13.
                    playing = value == 0;
                    playingLock.notify();
                }
                break;
            case 5:
                state = CyberPlayerCore$PlayerState.PLAYER_PREPARED;
                postEvent(1, 0, 0);
                break;
            case 6:
                playing = false;
                synchronized (prepareDoneLock) {
                    // The state returns to IDLE under the lock so stop's wait loop ends; event 100
                    // then carries the native value as arg1.
                    state = CyberPlayerCore$PlayerState.PLAYER_IDLE;
                    prepareDoneLock.notify();
                }
                postEvent(100, value, 0);
                break;
            case 7:
                playing = false;
                state = CyberPlayerCore$PlayerState.PLAYER_IDLE;
                postEvent(2, 0, 0);
                break;
            case 8:
                postEvent(200, value == 1 ? MEDIA_INFO_BUFFERING_START : MEDIA_INFO_BUFFERING_END, 0);
                break;
            case 9:
                postEvent(7, value, 0);
                break;
            case 10:
                postEvent(4, 0, 0);
                break;
            case 11:
                // NATIVEPREPARED also ends stop's wait loop but posts no event.
                state = CyberPlayerCore$PlayerState.PLAYER_NATIVEPREPARED;
                synchronized (prepareDoneLock) {
                    prepareDoneLock.notify();
                }
                break;
            case 12:
                // value packs height (bits 0-11), width (bits 12-23) and flags (bits 24-27)
                vpHeight = value & 0xfff;
                vpWidth = (value & 0xfff000) >> 12;
                vpFlags = (value & 0xf000000) >> 24;
                // The texture is built only for a positive size with an attached surface, but the
                // cached video size is updated either way.
                if (surface != null && vpWidth > 0 && vpHeight > 0) {
                    surface.createVPTex(vpWidth, vpHeight, vpFlags);
                    nativeSetVpTargetBuf(surface.getVPBuf());
                }
                videoWidth = vpWidth;
                videoHeight = vpHeight;
                break;
            case 13:
                playing = value != 0;
                postEvent(6, value, 0);
                break;
            case 15: {
                // Uses the same packing as type 12. The texture is rebuilt only when the size
                // changes, for example from 1280x720 to 640x360, and is then refreshed with this
                // frame's flags.
                int width = (value & 0xfff000) >> 12;
                int height = value & 0xfff;
                int frameFlags = (value & 0xf000000) >> 24;
                if (surface != null) {
                    if (width != vpWidth || height != vpHeight) {
                        surface.destroyVPTex();
                        // The old buffer is detached from native code before the new texture's
                        // buffer is attached.
                        nativeDetachVpTargetBuf();
                        vpWidth = width;
                        vpHeight = height;
                        surface.createVPTex(vpWidth, vpHeight, vpFlags);
                        nativeSetVpTargetBuf(surface.getVPBuf());
                    }
                    surface.updateVPTex(frameFlags);
                }
                break;
            }
            case 16:
                postEvent(3, value, 0);
                break;
            case 17:
                postEvent(200, MEDIA_INFO_PLAYING_QUALITY, value);
                break;
            case 18:
                postEvent(200, MEDIA_INFO_PLAYING_AVDIFFERENCE, value);
                break;
            default:
                break;
        }
        return 0;
    }

    public static void audioWriteShortBuffer(short[] buffer) {
        if (buffer != null && audioTrack != null) {
            int offset = 0;
            while (offset < buffer.length) {
                // write returns the count it actually queued: 4096 samples may go as 3000 and then
                // 1096. A return of 0 makes the loop sleep 1 ms and retry, while a negative error
                // code abandons the rest.
                int written = audioTrack.write(buffer, offset, buffer.length - offset);
                if (written > 0) {
                    offset += written;
                    continue;
                }
                if (written != 0) {
                    return;
                }
                try {
                    // Interrupts are swallowed, and the loop keeps retrying.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public static void audioWriteByteBuffer(byte[] buffer) {
        if (buffer != null && audioTrack != null) {
            int offset = 0;
            while (offset < buffer.length) {
                // Same retry rules as audioWriteShortBuffer, counted in bytes.
                int written = audioTrack.write(buffer, offset, buffer.length - offset);
                if (written > 0) {
                    offset += written;
                    continue;
                }
                if (written != 0) {
                    return;
                }
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public static void audioQuit() {
        if (audioThread != null) {
            try {
                // Joining first makes this block until the audio thread's native loop returns;
                // only then is the track stopped and dropped.
                audioThread.join();
            } catch (Exception e) {
            }
            audioThread = null;
        }
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack = null;
        }
    }

    static native void nativeDetachVpTargetBuf();

    /**
     * @return the native library version string.
     */
    private native String nativeGetVersion();

    final native void nativeInitpath(int mode, String path, String userAgent, String extra);

    static native void nativeRunAudioThread();

    private native void nativeSetBufferSize(long size);

    private static native void nativeSetGlesVersion(int version);

    private native void nativeSetLogLevel(int level);

    private static native void nativeSetVpTargetBuf(ByteBuffer buffer);

    /**
     * Sends each control request as a message code plus one integer argument; the query getters
     * expect their replies through ReceiverValue_callback.
     */
    private native void onNativeMsgSend(int msg, int arg);

    public native CBMetaData nativeGetMetaData(String path);

    public interface OnPreparedListener {

        public abstract void onPrepared(CyberPlayerCore core);
    }

    public interface OnCompletionListener {

        public abstract void onCompletion(CyberPlayerCore core);
    }

    public interface OnBufferingUpdateListener {

        public abstract void onBufferingUpdate(CyberPlayerCore core, int percent);
    }

    public interface OnPlayingBufferCacheListener {

        public abstract void onPlayingBufferCache(CyberPlayerCore core, int percent);
    }

    public interface OnSeekCompleteListener {

        public abstract void onSeekComplete(CyberPlayerCore core);
    }

    public interface OnVideoSizeChangedListener {

        public abstract void onVideoSizeChanged(CyberPlayerCore core, int width, int height);
    }

    public interface OnErrorListener {

        public abstract boolean onError(CyberPlayerCore core, int what, int extra);
    }

    public interface OnInfoListener {

        public abstract boolean onInfo(CyberPlayerCore core, int what, int extra);
    }

    public interface OnPlayingStatusListener {

        public abstract void onStatusChanged(CyberPlayerCore core, int status);
    }

}
