/*
 * Posted by AudioPlayer.onCompletion to call the completion listener on the handler's thread.
 */
package com.baidu.news.media;

class PlaybackCompletionTask implements Runnable {
    final AudioPlayer player;

    PlaybackCompletionTask(final AudioPlayer p) {
        player = p;
    }

    @Override
    public void run() {
        player.completionListener.onPlaybackCompleted();
    }
}
