/*
 * Actions a scheduler receives per task, plus a schedule-state notification; SchedulerController
 * exposes the current implementation through getScheduler.
 */
package com.baidu.video.download.task.scheduler;

import com.baidu.video.download.task.DownloadTask;

public interface Scheduler {
    void handleStart(DownloadTask task);

    void handlePause(DownloadTask task);

    void handlePlay(DownloadTask task);

    void handleStop(DownloadTask task);

    void handleRemove(DownloadTask task);

    void onStateChanged(ScheduleState state);
}
