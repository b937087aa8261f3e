/*
 * Runs on the Timer thread and on each tick posts PROGRESS_UPDATE with the player's position in
 * arg1 and its duration in arg2.
 */
package com.baidu.news.media;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    final AudioPlayer player;

    ProgressTimerTask(final AudioPlayer p) {
        player = p;
    }

    @Override
    public void run() {
        // Without a handler or a player the tick sends nothing.
        if (player.handler != null && player.mediaPlayer != null) {
            try {
                player.handler.sendMessage(player.handler.obtainMessage(
                        AudioPlayer.PROGRESS_UPDATE,
                        player.mediaPlayer.getCurrentPosition(),
                        player.mediaPlayer.getDuration()));
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
}
