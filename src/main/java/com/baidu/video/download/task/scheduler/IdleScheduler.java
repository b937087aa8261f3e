/*
 * Default scheduler that passes each action straight to the BaseScheduler helpers, mapping stop to
 * requeue and remove to a plain submit. When told the schedule state is back to eNone and a
 * running slot is free, it starts the first task found in state 5.
 */
package com.baidu.video.download.task.scheduler;

import android.content.Context;

import com.baidu.video.download.task.DownloadTask;
import com.baidu.video.download.task.queue.Dispatcher;

public class IdleScheduler extends BaseScheduler {
    private ScheduleState state;

    public IdleScheduler(Dispatcher dispatcher, StateListener listener, Context context) {
        super(dispatcher, listener, context);

        state = ScheduleState.eNone;
    }

    /**
     * Holds nothing to clear; the controller calls it when switching to another scheduler.
     */
    public void reset() {
    }

    @Override
    public void handleStart(DownloadTask task) {
        startTask(task);
    }

    @Override
    public void handlePause(DownloadTask task) {
        pauseTask(task);
    }

    @Override
    public void handlePlay(DownloadTask task) {
        playTask(task);
    }

    @Override
    public void handleStop(DownloadTask task) {
        queueTask(task);
    }

    @Override
    public void handleRemove(DownloadTask task) {
        stopTask(task);
    }

    @Override
    public void onStateChanged(ScheduleState newState) {
        state = newState;

        // Any other state is only recorded, with no task started.
        if (state == ScheduleState.eNone && !isSlotsFull()) {
            startNext();
        }
    }

    // start the first task found in state 5
    private void startNext() {
        for (DownloadTask task : dispatcher.getTasks()) {
            if (task.getState() == 5) {
                startTask(task);
                break;
            }
        }
    }
}
