package com.baidu.cyberplayer.utils;

/**
 * Told whenever the cue to show changes; null means no cue at the current time.
 */
public interface SubtitleTextListener {
    void onSubtitleTextChanged(SubtitleText text);
}
