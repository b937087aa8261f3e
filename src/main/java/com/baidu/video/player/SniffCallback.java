/*
 * Receives sniff outcomes: transcoded results through onTranscoded and all other results through
 * onSniffed.
 */
package com.baidu.video.player;

public interface SniffCallback {
    void onSniffed(boolean success, String url);

    void onTranscoded(boolean success, String url);
}
