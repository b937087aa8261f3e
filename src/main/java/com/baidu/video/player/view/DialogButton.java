package com.baidu.video.player.view;

/**
 * The button that closed a player dialog.
 */
public enum DialogButton {
    OK,
    CANCEL
}
