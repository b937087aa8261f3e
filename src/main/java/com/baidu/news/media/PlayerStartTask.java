/*
 * Prepares the player's source on the thread that runs this task. It then either requests audio
 * focus and starts playback or, if setDestroyed(true) arrived meanwhile, releases the player.
 */
package com.baidu.news.media;

import com.baidu.news.util.AppLog;

/**
 * 音频处理任务
 * 
 */
class PlayerStartTask implements Runnable {
    final AudioPlayer player;

    /**
     * Volatile, so a setDestroyed call from another thread is seen by run once prepareSource
     * returns.
     */
    private volatile boolean mIsDestroy = false;

    private String mPath = null;

    public PlayerStartTask(AudioPlayer player, String path) {
        this.player = player;
        mPath = path;
    }

    @Override
    public void run() {
        if (player.prepareSource(mPath)) {
            AppLog.logDetail(AudioPlayer.TAG, "test--- MyRunnable mPlayer:" + (player.mediaPlayer == null)
            + " mIsDestroy:" + mIsDestroy);
            if (player.mediaPlayer != null) {
                if (mIsDestroy) {
                    player.releasePlayer();
                } else {
                    player.requestAudioFocus(); // 加入
                    player.mediaPlayer.start();
                }
            }
        }
    }

    public void setDestroyed(boolean isDestroy) {
        mIsDestroy = isDestroy;
    }
}
