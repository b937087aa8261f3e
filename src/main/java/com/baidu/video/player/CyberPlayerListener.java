/*
 * Receives CyberPlayer callbacks and turns them into state changes on the owning wrapper and
 * numbered messages on its handler. Completion and error first release the wrapper's playback
 * lock; prepared applies any pending seek; seek completion restarts playback. Except for the toast
 * in onInfo, each handler post is skipped when the handler is null.
 */
package com.baidu.video.player;

import android.widget.Toast;

import com.baidu.cyberplayer.core.player.CyberPlayer;
import com.baidu.video.util.DebugLog;

class CyberPlayerListener implements CyberPlayer.OnBufferingUpdateListener, CyberPlayer.OnCompletionListener,
        CyberPlayer.OnErrorListener, CyberPlayer.OnInfoListener, CyberPlayer.OnPlayingBufferCacheListener,
        CyberPlayer.OnPreparedListener, CyberPlayer.OnSeekCompleteListener, CyberPlayer.OnVideoSizeChangedListener {

    CyberPlayerListener(CyberPlayerWrapper player) {
        owner = player;
    }

    /**
     * The flags are written while holding owner.lock and before notify, so the waiting thread sees
     * them as soon as it wakes; notify wakes a single waiter.
     */
    private void releasePlaybackLock() {
        synchronized (owner.lock) {
            owner.prepared = false;
            owner.playbackLockReleased = true;
            owner.lock.notify();
        }
    }

    public void onBufferingUpdate(CyberPlayer player, int bufferPos) {
        DebugLog.error("onBufferingUpdate " + bufferPos);
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(3, bufferPos, 0));
        }
    }

    public void onCompletion(CyberPlayer player) {
        DebugLog.info("onPlayerCompletion");
        releasePlaybackLock();
        // stopRequested is read once, so the try body and the catch block act on the same value.
        boolean stopPlayer = owner.stopRequested;
        try {
            if (!stopPlayer) {
                // Only a position equal to the duration counts as a real end, which resets the
                // position and posts message 2; e.g. stopping at 60000 of 90000 calls
                // resumePlayback instead.
                if (owner.player.getCurrentPosition() == owner.player.getDuration()) {
                    owner.playPosition = 0;
                    if (owner.handler != null) {
                        owner.handler.sendEmptyMessage(2);
                    }
                } else {
                    owner.resumePlayback();
                }
            }
        } catch (Exception exception) {
            DebugLog.error("onCompletion failed " + exception);
            // If the check or the resume throws, the end message is still posted unless a stop was
            // requested.
            if (!stopPlayer && owner.handler != null) {
                owner.handler.sendEmptyMessage(2);
            }
        }
    }

    public boolean onError(CyberPlayer player, int what, int extra) {
        DebugLog.info("onError " + what + " " + extra);
        releasePlaybackLock();
        // Errors that arrive after a stop request release the lock but are not reported.
        if (!owner.stopRequested) {
            owner.reportError(what);
        }
        return true;
    }

    public boolean onInfo(CyberPlayer player, int infoCode, int extra) {
        if (infoCode == 701) {
            if (owner.handler != null) {
                owner.handler.sendEmptyMessage(7);
            }
        } else if (infoCode == 702) {
            if (owner.handler != null) {
                owner.handler.sendEmptyMessage(8);
            }
        } else if (infoCode == 700) {
            // A toast duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(owner.videoView.getContext(),
                    StringResources.play_droping, 0).show();
        }
        return false;
    }

    public void onPlayingBufferCache(CyberPlayer player, int bufferPos) {
        DebugLog.error("onPlayingBufferCache " + bufferPos);
        if (owner.handler != null) {
            owner.handler.sendMessage(owner.handler.obtainMessage(6, bufferPos, 0));
        }
    }

    public void onPrepared(CyberPlayer player) {
        DebugLog.info("onPrepared");
        // A successful prepare resets the retry counter.
        owner.retryCount = 0;
        owner.prepared = true;
        if (owner.handler != null) {
            owner.handler.sendEmptyMessage(4);
        }
        // The pending seek is cleared even when player is null, so it is applied at most once.
        if (owner.pendingSeek != 0) {
            if (owner.player != null) {
                owner.player.seekTo(owner.pendingSeek);
            }
            owner.pendingSeek = 0;
        }
    }

    public void onSeekComplete(CyberPlayer player) {
        DebugLog.info("onSeekComplete");
        if (owner.handler != null) {
            // Message 1 is posted 500 ms later and message 11 right away; playback then restarts,
            // so a seek leaves the player running.
            owner.handler.sendEmptyMessageDelayed(1, 500);
            owner.handler.sendEmptyMessage(11);
        }
        if (owner.player != null) {
            owner.player.start();
        }
    }

    public void onVideoSizeChanged(CyberPlayer player, int width, int height) {
    }

    final CyberPlayerWrapper owner;
}
