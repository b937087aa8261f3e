/*
 * Starts the shared static AudioTrack playing, then runs the native audio loop on the current
 * thread until that call returns.
 */
package com.baidu.cyberplayer.core.player;

final class CyberPlayerCore$AudioRunnable implements Runnable {
    @Override
    public void run() {
        CyberPlayerCore.audioTrack.play();
        CyberPlayerCore.nativeRunAudioThread();
    }
}
