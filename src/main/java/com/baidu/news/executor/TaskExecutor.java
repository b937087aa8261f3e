/*
 * Tracks running ExecutorTasks and shuts its ExecutorService down either on release() or as soon
 * as the last tracked task removes itself. Removal locks the task list and the shutdown then locks
 * this instance, so that lock order must hold.
 */
package com.baidu.news.executor;

import com.baidu.news.util.AppLog;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Executor
 *
 */
public class TaskExecutor implements TaskCallback {
    private static final String TAG = TaskExecutor.class.getSimpleName();
    private ExecutorService executor = null;
    private ArrayList<ExecutorTask> tasks = new ArrayList<ExecutorTask>();

    TaskExecutor() {

    }

    @Override
    public void release() {
        shutdownExecutor();
    }

    private synchronized void shutdownExecutor() {
        AppLog.logDetail(TAG, "shutdown");
        if (executor != null) {
            if (!executor.isShutdown()) {
                executor.shutdown();
            }
        }
        // Dropped so repeated shutdowns skip the null executor.
        executor = null;
    }

    void removeTask(ExecutorTask task) {
        synchronized (tasks) {
            tasks.remove(task);
            if (tasks.size() == 0) {
                shutdownExecutor();
            }
        }
    }
}
