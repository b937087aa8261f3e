/*
 * Implements the radio controls by delegating to the service's AudioPlayer while keeping its own
 * copy of the playlist and the item last sent to the player. play chooses between a fresh load and
 * a resume by comparing with that item. playNext picks the following playlist entry, wrapping to
 * the first, but only hands it to the binder's play listener instead of playing it.
 */
package com.baidu.news.media;

import android.os.Handler;

import com.baidu.news.model.RadioList;

import java.util.ArrayList;

// 收音机播放控制器
class RadioPlayerController implements RadioPlaybackControls {
    final RadioService service;
    private ArrayList<RadioList.RadioModel> playlist; // 播放列表
    /**
     * Set only when play starts a new load, and compared with equals by play and playNext.
     */
    private RadioList.RadioModel currentModel; // 当前播放音频

    RadioPlayerController(final RadioService s) {
        this.service = s;
        playlist = new ArrayList<RadioList.RadioModel>();
    }

    @Override
    public String getAudioUrl() {
        return service.player.getAudioUrl();
    }

    @Override
    public void stop() {
        service.player.stop();
    }

    // 播放收音机
    @Override
    public void play(final RadioList.RadioModel model) {
        if (model != null) {
            // 与当前有效音频相同则在未播放时继续播放，否则重新播放
            if (currentModel == null || !model.isValidRadio()
                    || !currentModel.equals(model)) {
                currentModel = model;
                service.player.play(model.getMp3url());
            } else if (!service.player.isPlaying()) {
                service.player.start();
            }
        }
    }

    @Override
    public void pause() {
        service.player.pause();
    }

    @Override
    public void start() {
        service.player.start();
    }

    @Override
    public boolean isPlaying() {
        return service.player.isPlaying();
    }

    @Override
    public boolean hasMediaPlayer() {
        return service.player.hasMediaPlayer();
    }

    // 播放位置设置
    @Override
    public void seekTo(final int pos) {
        service.player.seekTo(pos);
    }

    // 获取时间
    @Override
    public int getDuration() {
        return service.player.getDuration();
    }

    // 获取当前播放位置
    @Override
    public int getCurrentPosition() {
        return service.player.getCurrentPosition();
    }

    // 格式化时间
    @Override
    public String formatTime(final int millsencond) {
        return service.player.formatTime(millsencond);
    }

    // 设置播放列表
    @Override
    public void setPlaylist(final ArrayList<RadioList.RadioModel> list) {
        // Copies the entries, so later changes to the caller's list do not affect playback order.
        playlist.clear();
        playlist.addAll(list);
    }

    // 播放下一个，如果播放到列表结尾，回到列表开头重新播放
    @Override
    public void playNext() {
        // Skipped while a load is in progress or the playlist is empty.
        if (service.player != null && !service.player.isInitializing()
                && playlist != null && playlist.size() > 0) {
            int index = 0;
            if (currentModel != null) {
                final int listSize = playlist.size();
                // Example with [A, B, C]: current A gives index 1; current C, the last entry,
                // fails the bound and leaves 0; a current item not in the list also gives 0.
                for (int i = 0; i < listSize; i++) {
                    if (currentModel.equals(playlist.get(i)) && i < listSize - 1) {
                        index = i + 1;
                        break;
                    }
                }
            }

            if (service.binder != null && service.binder.playListener != null) {
                service.binder.playListener.onPlayModel(playlist.get(index));
            }
        }
    }

    @Override
    public void setHandler(final Handler h) {
        if (service.player != null) {
            service.player.setHandler(h);
        }
    }
}
