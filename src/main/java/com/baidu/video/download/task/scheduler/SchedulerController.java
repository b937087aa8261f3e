/*
 * Owns one idle, one play and one regular scheduler built over the same Dispatcher, with itself as
 * their listener, and exposes whichever one is current. The schedulers report mode changes back
 * through onPlayStateChanged, which picks the current scheduler and clears or resets the others.
 * Playback entry and exit go to the play scheduler. Pausing happens only when some task is in
 * state 1 or 5, and resuming only while the regular scheduler is current.
 */
package com.baidu.video.download.task.scheduler;

import android.content.Context;

import com.baidu.video.download.task.DownloadTask;
import com.baidu.video.download.task.queue.Dispatcher;
import com.baidu.video.util.DebugLog;

public class SchedulerController implements StateListener {

    // core objects
    private Dispatcher taskStore;
    private IdleScheduler idleScheduler;
    private PlayScheduler playScheduler;
    private RegularScheduler regularScheduler;

    /**
     * Starts as the idle scheduler and is changed only by onPlayStateChanged.
     */
    private Scheduler current;

    public SchedulerController(Dispatcher taskStore, Context context) {
        this.taskStore = null;
        idleScheduler = null;
        playScheduler = null;
        regularScheduler = null;
        current = null;

        this.taskStore = taskStore;
        idleScheduler = new IdleScheduler(this.taskStore, this, context);
        playScheduler = new PlayScheduler(this.taskStore, this, context);
        regularScheduler = new RegularScheduler(this.taskStore, this, context);

        current = idleScheduler;
    }

    public Scheduler getScheduler() {
        return current;
    }

    /***************************************************************************************************************************************
     * StateListener
     **************************************************************************************************************************************/
    @Override
    public void onPlayStateChanged(PlayState state) {
        DebugLog.error(this.getClass().getName(), "change");
        // Each case makes one scheduler current and clears or resets the other two; eRegular
        // clears both remembered lists, while ePlay and ePause keep the list of the scheduler they
        // select.
        switch (state) {
            case eRegular:
                DebugLog.error(this.getClass().getName(), "eRegular");
                current = idleScheduler;
                playScheduler.stopAll();
                regularScheduler.stopAll();
                break;
            case ePlay:
                DebugLog.error(this.getClass().getName(), "ePlay");
                current = playScheduler;
                idleScheduler.reset();
                regularScheduler.stopAll();
                break;
            case ePause:
                DebugLog.error(this.getClass().getName(), "ePause");
                current = regularScheduler;
                idleScheduler.reset();
                playScheduler.stopAll();
                break;
            default:
                break;
        }
    }

    public void play(final DownloadTask task) {
        playScheduler.enterPlay(task);
    }

    public void leave(final DownloadTask task) {
        playScheduler.leavePlay(task);
    }

    public void pauseIfActive() {
        if (hasActiveTasks()) {
            regularScheduler.pauseQueue();
        }
    }

    public void resumeIfPaused() {
        // After resumeQueue the idle scheduler is current again, so a second call does nothing.
        if (current == regularScheduler) {
            regularScheduler.resumeQueue();
        }
    }

    private boolean hasActiveTasks() {
        for (DownloadTask task : taskStore.getTasks()) {
            // States 1 and 5 match the tasks that pauseActive would pause.
            if (task.getState() == 1 || task.getState() == 5) {
                return true;
            }
        }

        return false;
    }
}
