/*
 * Turns each posted Message into a call on the matching listener of the player, with the message's
 * arg1 and arg2 passed on unchanged. The handler runs on the thread of the looper it is built
 * with, so that looper decides where every listener call happens. Completion and error messages
 * release the player's wake lock, and playing-status messages set it, before the listener runs.
 * The wake lock therefore follows playback even when no listener is registered. A message whose
 * listener is null, or whose code is not handled, is dropped.
 */
package com.baidu.cyberplayer.core.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers the events that ReceiverValue_callback posts to the listeners of the core, on the
 * listener thread. Message codes: 1 prepared, 2 completion, 3 buffering update, 4 seek complete,
 * 6 playing status, 7 playing buffer cache, 100 error, 200 info.
 */
class CyberPlayerCore$EventHandler extends Handler {
    final CyberPlayerCore owner;
    private final CyberPlayerCore player;

    /**
     * The looper given here fixes the thread on which handleMessage, and so every listener
     * callback, runs.
     */
    CyberPlayerCore$EventHandler(CyberPlayerCore owner, CyberPlayerCore player, Looper looper) {
        super(looper);
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (player.onPreparedListener != null) {
                    player.onPreparedListener.onPrepared(player);
                }
                break;
            case 2:
                // Playback has ended, so the wake lock is released first; it is released even when
                // no completion listener is set.
                player.updateWakeLock(false);
                if (player.onCompletionListener != null) {
                    player.onCompletionListener.onCompletion(player);
                }
                break;
            case 3:
                // arg1 is handed to the listener as it was posted; this handler neither checks nor
                // scales it.
                if (player.onBufferingUpdateListener != null) {
                    player.onBufferingUpdateListener.onBufferingUpdate(player, msg.arg1);
                }
                break;
            case 4:
                if (player.onSeekCompleteListener != null) {
                    player.onSeekCompleteListener.onSeekComplete(player);
                }
                break;
            case 6:
                // nonzero means playing
                player.updateWakeLock(msg.arg1 != 0);
                if (player.onPlayingStatusListener != null) {
                    player.onPlayingStatusListener.onStatusChanged(player, msg.arg1);
                }
                break;
            case 7:
                if (player.onPlayingBufferCacheListener != null) {
                    player.onPlayingBufferCacheListener.onPlayingBufferCache(player, msg.arg1);
                }
                break;
            case 100:
                // An error stops playback, so the wake lock is released here as well, before the
                // error listener gets arg1 and arg2.
                player.updateWakeLock(false);
                if (player.onErrorListener != null) {
                    player.onErrorListener.onError(player, msg.arg1, msg.arg2);
                }
                break;
            case 200:
                if (player.onInfoListener != null) {
                    player.onInfoListener.onInfo(player, msg.arg1, msg.arg2);
                }
                break;
            // Any code not listed, such as 5, falls through here and is ignored.
            default:
                break;
        }
    }
}
