/*
 * Pauses and later resumes the download queue outside playback. pauseQueue switches the controller
 * to pause mode, then pauses and remembers each task in state 1 or 5. resumeQueue restarts the
 * remembered tasks before switching back to regular mode. Pause, play and stop actions forget the
 * task first, and remove does nothing.
 */
package com.baidu.video.download.task.scheduler;

import android.content.Context;

import com.baidu.video.download.task.DownloadTask;
import com.baidu.video.download.task.queue.Dispatcher;

public class RegularScheduler extends BaseScheduler {

    private EntryList entries;

    public RegularScheduler(Dispatcher dispatcher, StateListener listener, Context context) {
        super(dispatcher, listener, context);
        entries = new EntryList();
    }

    public void stopAll() {
        entries.clear();
    }

    @Override
    public void handleStart(DownloadTask task) {
        startTask(task);
    }

    @Override
    public void handlePause(DownloadTask task) {
        entries.remove(task);
        pauseTask(task);
    }

    @Override
    public void handlePlay(DownloadTask task) {
        entries.remove(task);
        playTask(task);
    }

    @Override
    public void handleStop(DownloadTask task) {
        entries.remove(task);
        queueTask(task);
    }

    @Override
    public void handleRemove(DownloadTask task) {
    }

    @Override
    public void onStateChanged(ScheduleState state) {
    }

    public void pauseQueue() {
        // The ePause notification makes this scheduler current and clears the play scheduler's
        // list before anything is paused.
        listener.onPlayStateChanged(PlayState.ePause);
        pauseActive();
    }

    public void resumeQueue() {
        // Restoring comes first because the eRegular notification clears this scheduler's entries.
        restoreQueued();
        listener.onPlayStateChanged(PlayState.eRegular);
    }

    private void pauseActive() {
        for (DownloadTask task : dispatcher.getTasks()) {
            if (entries.contains(task)) {
                continue;
            }

            if (task.getState() == 1 || task.getState() == 5) {
                entries.add(task);
                pauseTask(task);
            }
        }
    }

    // restart remembered tasks: those that were in state 1 first, then those in state 5
    private void restoreQueued() {
        // Starting the state-1 tasks first lets them take running slots before the waiting ones;
        // startTask holds any start beyond three running tasks.
        for (ListEntry entry : entries.getEntries()) {
            if (entry.getState() == 1) {
                startTask(entry.getTask());
            }
        }
        for (ListEntry entry : entries.getEntries()) {
            if (entry.getState() == 5) {
                startTask(entry.getTask());
            }
        }
        entries.clear();
    }
}
