/*
 * Runnable base: run() calls the subclass's execute(), then removes the task from its TaskExecutor
 * if one is set.
 */
package com.baidu.news.executor;

/**
 * Task
 */
public abstract class ExecutorTask implements Runnable {
    private TaskExecutor pool = null;

    @Override
    public void run() {
        execute();

        if (pool != null) {
            pool.removeTask(this);
        }
    }

    protected abstract void execute();
}
