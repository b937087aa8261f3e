/*
 * Callback the schedulers use to report play-state changes to SchedulerController.
 */
package com.baidu.video.download.task.scheduler;

interface StateListener {
    void onPlayStateChanged(PlayState state);
}
