/*
 * Stand-in for the video SDK's player view (com.baidu.cyberplayer.core), which plays through a
 * native decoder: a device that this build does not have. The view takes a video path and, once
 * started, reports it prepared and then, with nothing to play, complete; it renders nothing.
 * Listeners that the tree holds as top-level types (BVideoView$OnPreparedListener and the like)
 * are used as they are; the two it lacks are nested here.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BVideoView extends View {

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String videoPath;
    private int position;
    private boolean playing;
    private BVideoView$OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private BVideoView$OnInfoListener onInfoListener;
    private BVideoView$OnSeekCompleteListener onSeekCompleteListener;

    public BVideoView(Context context) {
        super(context);
    }

    /** The keys of the video service; there is none to check them against here. */
    public static void setAKSK(String accessKey, String secretKey) {
    }

    /** Where the native player libraries were put; no native player is loaded here. */
    public static void setNativeLibsDirectory(String directory) {
    }

    public void setOnPreparedListener(BVideoView$OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(BVideoView$OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnSeekCompleteListener(BVideoView$OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /** Whether buffering progress is shown over the video; nothing buffers here. */
    public void showCacheInfo(boolean show) {
    }

    /** 0 decodes in hardware, 1 in software; there is no decoder here. */
    public void setDecodeMode(int mode) {
    }

    public void setVideoPath(String path) {
        videoPath = path;
        position = 0;
    }

    public void start() {
        if (videoPath == null || playing) {
            return;
        }
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                complete();
            }
        });
    }

    /** Without a decoder the stream has no length: playing ends as soon as it starts. */
    private void complete() {
        playing = false;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (videoPath == null || playing) {
            return;
        }
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                complete();
            }
        });
    }

    public void seekTo(int positionSeconds) {
        position = positionSeconds;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
    }

    public void stopPlayback() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        return position;
    }

    public int getDuration() {
        return 0;
    }
}
