package com.baidu.video.download.task.queue;

import com.baidu.video.download.task.DownloadTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The tasks of one type. The public calls are handed to the Dispatcher; handle then applies them
 * on its thread. Submitted tasks are downloaded one after another, in the order submitted.
 */
public class TaskQueue {
    static final int ACTION_SUBMIT = 1;
    static final int ACTION_HOLD = 2;
    static final int ACTION_PAUSE = 3;
    static final int ACTION_PLAY = 4;
    static final int ACTION_REQUEUE = 5;
    static final int ACTION_ENTER_PLAY = 6;
    static final int ACTION_LEAVE_PLAY = 7;

    private final Dispatcher dispatcher;
    private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    TaskQueue(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Neither running nor finished.
     */
    public boolean isStartable(DownloadTask task) {
        int state = task.getState();
        return state != DownloadTask.STATE_RUNNING && state != DownloadTask.STATE_FINISHED;
    }

    public void submit(DownloadTask task) {
        dispatcher.dispatch(ACTION_SUBMIT, task, 0);
    }

    /**
     * Keeps the task waiting for a free slot.
     */
    public void hold(DownloadTask task) {
        dispatcher.dispatch(ACTION_HOLD, task, 0);
    }

    public void pause(DownloadTask task) {
        dispatcher.dispatch(ACTION_PAUSE, task, 0);
    }

    /**
     * Downloads the task that is being played.
     */
    public void play(DownloadTask task) {
        dispatcher.dispatch(ACTION_PLAY, task, 0);
    }

    /**
     * Stops the task and puts it back among the waiting ones.
     */
    public void requeue(DownloadTask task) {
        dispatcher.dispatch(ACTION_REQUEUE, task, 0);
    }

    /**
     * A stream task being played is hidden from the download list until leavePlay.
     */
    public void enterPlay(DownloadTask task) {
        dispatcher.dispatch(ACTION_ENTER_PLAY, task, 0);
    }

    public void leavePlay(DownloadTask task) {
        dispatcher.dispatch(ACTION_LEAVE_PLAY, task, 0);
    }

    synchronized List<DownloadTask> getTasks() {
        return new ArrayList<DownloadTask>(tasks);
    }

    void handleWithMode(int action, DownloadTask task, int mode) {
        task.setMode(mode);
        handle(action, task);
    }

    void handle(int action, DownloadTask task) {
        DownloadTask known = find(task);
        switch (action) {
            case ACTION_SUBMIT:
            case ACTION_PLAY:
                if (isStartable(known)) {
                    known.setState(DownloadTask.STATE_WAITING);
                    worker.execute(runner(known));
                }
                break;
            case ACTION_HOLD:
                if (isStartable(known)) {
                    known.setState(DownloadTask.STATE_WAITING);
                }
                break;
            case ACTION_PAUSE:
                if (known.getState() != DownloadTask.STATE_FINISHED) {
                    known.setState(DownloadTask.STATE_PAUSED);
                }
                break;
            case ACTION_REQUEUE:
                if (known.getState() != DownloadTask.STATE_FINISHED) {
                    known.setState(DownloadTask.STATE_WAITING);
                }
                break;
            case ACTION_ENTER_PLAY:
                if (known.asStreamTask() != null) {
                    known.asStreamTask().setStreamMode(true);
                }
                break;
            case ACTION_LEAVE_PLAY:
                if (known.asStreamTask() != null) {
                    known.asStreamTask().setStreamMode(false);
                }
                break;
            default:
                break;
        }
    }

    // Skips a task that was paused or requeued while it waited for the worker.
    private static Runnable runner(final DownloadTask task) {
        return new Runnable() {
            @Override
            public void run() {
                if (task.getState() != DownloadTask.STATE_WAITING) {
                    return;
                }
                task.setState(DownloadTask.STATE_RUNNING);
                try {
                    task.download();
                } catch (IOException e) {
                    task.setState(DownloadTask.STATE_FAILED);
                }
            }
        };
    }

    // the queue's own copy of the task, added on first sight
    private synchronized DownloadTask find(DownloadTask task) {
        for (DownloadTask known : tasks) {
            if (known.isSame(task)) {
                return known;
            }
        }
        tasks.add(task);
        return task;
    }
}
