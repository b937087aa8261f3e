/*
 * Playback operations that RadioService exposes through RadioBinder.controller and RadioManager
 * forwards to; RadioPlayerController implements them over AudioPlayer.
 */
package com.baidu.news.media;

import android.os.Handler;

import com.baidu.news.model.RadioList.RadioModel;

import java.util.ArrayList;

// 收音机播放接口
public interface RadioPlaybackControls {
    void setHandler(Handler handler);

    String getAudioUrl();

    void play(RadioModel model);

    void stop();

    void pause();

    void start();

    boolean isPlaying();

    boolean hasMediaPlayer();

    int getCurrentPosition();

    int getDuration();

    String formatTime(int millsencond);

    void seekTo(int pos);

    void setPlaylist(ArrayList<RadioModel> list);

    void playNext();
}
