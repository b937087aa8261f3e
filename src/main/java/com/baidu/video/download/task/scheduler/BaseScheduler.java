/*
 * Shared base for the schedulers. Each helper finds the task's queue in the Dispatcher by task
 * type and forwards one action. startTask also enforces a limit of three tasks in state 1 by
 * holding new starts once that limit is reached. Subclasses call these helpers from their handle
 * methods and reach the StateListener through the protected field.
 */
package com.baidu.video.download.task.scheduler;

import android.content.Context;

import com.baidu.video.download.task.DownloadTask;
import com.baidu.video.download.task.queue.Dispatcher;
import com.baidu.video.download.task.queue.TaskQueue;
import com.baidu.video.util.DebugLog;
import com.baidu.video.util.NetworkUtil;

public abstract class BaseScheduler implements Scheduler {

    protected StateListener listener;
    protected Dispatcher dispatcher;

    /**
     * Overwritten to 3 in the constructor, and 3 is the limit isSlotsFull checks against.
     */
    private int maxRunning = 1;

    protected NetworkUtil helper;

    public BaseScheduler(Dispatcher dispatcher, StateListener listener, Context context) {
        this.listener = null;
        this.dispatcher = null;
        this.helper = null;
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.maxRunning = 3;
        helper = new NetworkUtil(context);
    }

    protected void startTask(DownloadTask task) {
        DebugLog.error(this.getClass().getName(), "startTask " + task.getName());
        TaskQueue queue = dispatcher.getQueue(task.getType());
        // A startable task is held when three tasks are already in state 1 and submitted
        // otherwise; a task the queue reports as not startable is submitted regardless.
        if (queue.isStartable(task)) {
        	if (isSlotsFull())
        		dispatcher.getQueue(task.getType()).hold(task);
        	else	
        		dispatcher.getQueue(task.getType()).submit(task);
		}else{
        	queue.submit(task);
        }
    }

    protected void pauseTask(DownloadTask task) {
        dispatcher.getQueue(task.getType()).pause(task);
    }

    protected void playTask(DownloadTask task) {
        dispatcher.getQueue(task.getType()).play(task);
    }

    protected void queueTask(DownloadTask task) {
        dispatcher.getQueue(task.getType()).requeue(task);
    }

    /**
     * Counts every dispatcher task in state 1; with three such tasks the result is true, with two
     * it is false.
     */
    protected boolean isSlotsFull() {
        boolean result = false;

        int count = 0;

        // tasks in state 1 occupy a running slot
        for (DownloadTask task : dispatcher.getTasks()) {
            if (task.getState() == 1) {
                ++count;
            }
        }

        if (count >= maxRunning) {
            result = true;
        }

        return result;
    }

    protected void stopTask(DownloadTask task) {
        dispatcher.getQueue(task.getType()).submit(task);
    }
}
