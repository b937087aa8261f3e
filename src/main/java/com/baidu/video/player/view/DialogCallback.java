package com.baidu.video.player.view;

/**
 * Told which button closed a player dialog; cancelled tells whether it was dismissed without one.
 */
public interface DialogCallback {
    void onDialogResult(DialogButton which, boolean cancelled);
}
