/*
 * Keeps one shared instance, created eagerly, whose getExecutor creates a single-thread executor
 * on first use under the instance lock, so every caller gets the same executor and its tasks run
 * one at a time in submission order.
 */
package com.baidu.video.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorHolder {

    private static ExecutorHolder instance = new ExecutorHolder();
    private Executor executor = null;
    private Executor spareExecutor = null;

    public static ExecutorHolder getInstance() {
        return instance;
    }

    public synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        return executor;
    }
}
