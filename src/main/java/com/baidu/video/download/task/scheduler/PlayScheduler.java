/*
 * Handles downloads while a video plays. enterPlay tells the listener to switch to play mode, then
 * pauses and remembers every task in state 1 or 5 except the played one. leavePlay either restarts
 * the remembered tasks on Wi-Fi or pauses the rest otherwise, then switches back to regular mode.
 * Pause, play and stop actions drop the task from the remembered set so it is not restarted later.
 */
package com.baidu.video.download.task.scheduler;

import android.content.Context;

import com.baidu.video.download.task.DownloadTask;
import com.baidu.video.download.task.queue.Dispatcher;
import com.baidu.video.util.DebugLog;
import com.baidu.video.util.NetworkUtil;

public class PlayScheduler extends BaseScheduler {

    /**
     * Set by enterPlay and cleared by leavePlay, in each case only when a task is given.
     */
    private DownloadTask playingTask;
    private EntryList entries;

    public PlayScheduler(Dispatcher dispatcher, StateListener listener, Context context) {
        super(dispatcher, listener, context);

        playingTask = null;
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
        stopTask(task);
    }

    @Override
    public void onStateChanged(ScheduleState state) {
    }

    /**
     * The listener is told first; on ePlay the controller clears the regular scheduler's list, not
     * this one's, so the entries added by pauseOthers remain for leavePlay.
     */
    public void enterPlay(DownloadTask task) {
        listener.onPlayStateChanged(PlayState.ePlay);
        pauseOthers(task);
        if (null != task) {
            playingTask = task;
            dispatcher.getQueue(task.getType()).enterPlay(task);
        }
    }

    public void leavePlay(DownloadTask task) {
        DebugLog.error(this.getClass().getName(), "leave");
        if (null != task) {
            dispatcher.getQueue(task.getType()).leavePlay(task);
            playingTask = null;
        }
        // restoreQueued must run before the eRegular notification below, because the controller
        // clears this scheduler's entries on eRegular.
        if (NetworkUtil.isWifi()) {
            restoreQueued();
        } else {
            pauseOthers(null);
        }

        listener.onPlayStateChanged(PlayState.eRegular);
    }

    private void pauseOthers(DownloadTask keep) {
        for (DownloadTask task : dispatcher.getTasks()) {
            if (entries.contains(task)) {
                continue;
            }

            // With keep null, no task is spared.
            if (null != keep && task.isSame(keep)) {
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
