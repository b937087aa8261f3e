package com.baidu.video.download.task.queue;

import android.os.HandlerThread;
import android.util.SparseArray;

import com.baidu.video.download.task.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns one TaskQueue per task type (0 normal, 1 stream) and applies every queue action on its
 * own thread, one at a time, in the order they were asked for.
 */
public class Dispatcher {
    static final SparseArray<TaskQueue> queues = new SparseArray<TaskQueue>();
    private final DispatchHandler handler;

    public Dispatcher() {
        HandlerThread thread = new HandlerThread("download dispatcher");
        thread.start();
        handler = new DispatchHandler(thread.getLooper());
        synchronized (queues) {
            queues.put(0, new TaskQueue(this));
            queues.put(1, new TaskQueue(this));
        }
    }

    public TaskQueue getQueue(int type) {
        synchronized (queues) {
            return queues.get(type);
        }
    }

    /**
     * The tasks of all queues.
     */
    public List<DownloadTask> getTasks() {
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
        synchronized (queues) {
            for (int i = 0; i < queues.size(); i++) {
                tasks.addAll(queues.valueAt(i).getTasks());
            }
        }
        return tasks;
    }

    void dispatch(int action, DownloadTask task, int mode) {
        handler.obtainMessage(0, new DispatchMessage(task, action, mode)).sendToTarget();
    }
}
