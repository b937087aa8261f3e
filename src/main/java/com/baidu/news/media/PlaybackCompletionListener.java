/*
 * Receives the end of playback from AudioPlayer, delivered through PlaybackCompletionTask.
 */
package com.baidu.news.media;

// 音频播放结束时的监听回调
public interface PlaybackCompletionListener {
    void onPlaybackCompleted();
}
