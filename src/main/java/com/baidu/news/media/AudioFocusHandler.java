/*
 * Turns audio focus changes into an AUDIO_FOCUS_STATE message on the handler of the AudioPlayer
 * that registered this listener when it requested focus.
 */
package com.baidu.news.media;

import android.media.AudioManager;

// 失去音频焦点时通知页面
class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    final AudioPlayer player;
    AudioFocusHandler(final AudioPlayer p) {
        this.player = p;
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        // Permanent and transient loss post the same message, and only while the player is playing
        // and has a handler; every other change falls to the default and is ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                if (player.isPlaying() && player.handler != null) {
                    player.handler.sendMessage(player.handler
                            .obtainMessage(AudioPlayer.AUDIO_FOCUS_STATE));
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player.isPlaying() && player.handler != null) {
                    player.handler.sendMessage(player.handler
                            .obtainMessage(AudioPlayer.AUDIO_FOCUS_STATE));
                }
                break;

            default:
                break;
        }
    }
}
