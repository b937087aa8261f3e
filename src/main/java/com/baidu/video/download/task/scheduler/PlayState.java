package com.baidu.video.download.task.scheduler;

/**
 * eRegular selects the idle scheduler, ePlay the play scheduler and ePause the regular one.
 */
public enum PlayState {
    eRegular,
    ePlay,
    ePause
}
