package com.baidu.video.player;

import android.content.Context;
import android.content.Intent;

import com.baidu.video.model.PlayParams;
import com.baidu.video.model.VideoInfo;

/**
 * What the player screen and its control bars ask of playback: it reads the video and play
 * session from the starting intent and passes commands on to the PlaybackLoader.
 */
public class PlayerController {
    private final PlaybackLoader loader;
    private VideoInfo episode;
    private PlayParams playParams;
    private boolean released = false;
    private boolean playingBeforePause = true;

    /**
     * context is the application context; the controller works through the loader's activity.
     */
    public PlayerController(PlaybackLoader loader, Context context) {
        this.loader = loader;
    }

    /**
     * The session's current episode is played; a video without a session is played alone.
     */
    public void handleIntent(Intent intent) {
        VideoInfo video = intent.getParcelableExtra(VideoPlayer2.EXTRA_VIDEO);
        playParams = (PlayParams) intent.getSerializableExtra(VideoPlayer2.EXTRA_PARAMS);
        episode = playParams != null && playParams.getCurrent() != null ? playParams.getCurrent() : video;
    }

    public VideoInfo getEpisode() {
        return episode;
    }

    public PlayParams getPlayParams() {
        return playParams;
    }

    public void pause() {
        playingBeforePause = loader.isPlaying();
        loader.pause();
    }

    /**
     * Playing goes on only if it was playing when paused.
     */
    public void resume() {
        if (playingBeforePause) {
            loader.start();
        }
    }

    public void release() {
        loader.release();
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * Playback stops; from the player's own back buttons the screen also closes.
     */
    public void onBack(boolean fromControls) {
        loader.pause();
        if (fromControls) {
            loader.activity.finish();
        }
    }

    public void seekTo(int seconds) {
        loader.seekTo(seconds);
    }

    public void onAlbumComplete() {
        loader.activity.finish();
    }

    public void togglePlayPause() {
        if (loader.isPlaying()) {
            loader.pause();
        } else {
            loader.start();
        }
    }

    public void playNext() {
        loader.playNext();
    }

    public void playEpisode(int index) {
        loader.playEpisode(index);
    }

    public void retry() {
        loader.retry();
    }

    public boolean isPlaying() {
        return loader.isPlaying();
    }

    public int getCurrentPosition() {
        return loader.getCurrentPosition();
    }

    public int getDuration() {
        return loader.getDuration();
    }
}
