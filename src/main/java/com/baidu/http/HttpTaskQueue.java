/*
 * Queues HTTP tasks and hands them to a fixed set of worker threads created up front. enqueue puts
 * a task at the head of the pending list and starts the first idle worker; workers then drain the
 * list from the head, so the newest task runs first. Both lists are shared with HttpWorker, which
 * nests the pendingTasks lock inside the workers lock when it replaces itself. cancel drops a task
 * from the pending list and, if a worker is already running it, asks that worker to abort it.
 */
package com.baidu.http;

import android.content.Context;

import com.baidu.news.util.ElapsedTimer;

import java.util.ArrayList;

/**
 * 以Http请求为任务的一个任务队列，在其内部创建多个工作线程，以避免频繁的创建线程带来的资源损耗
 * 类似线程池。
 */
public class HttpTaskQueue {

    /**
     * 上下文
     */
    Context context = null;
    /**
     * 最大并行线程的个数
     */
    private int maxThreads = 2;
    /**
     * 待处理的任务
     */
    ArrayList<HttpTask> pendingTasks = new ArrayList<HttpTask>();
    /**
     * 工作任务
     */
    ArrayList<HttpWorker> workers = new ArrayList<HttpWorker>();

    /**
     * 
     * @param context 上下文，用于获取当前的网络信息
     * @param maxThreads 线程的个数
     */
    public HttpTaskQueue(Context context, int maxThreads) {
        this.context = context;
        this.maxThreads = maxThreads;
        // Each worker is a Thread that is only created here, not started; enqueue starts one when
        // a task arrives.
        for (int i = 0; i < maxThreads; i++) {
            workers.add(new HttpWorker(this));
        }
    }

    /**
     * 检查task是否有效
     * 
     * @param task 需要检查的任务
     */
    public static boolean isValidTask(HttpTask task) {
        return (task != null && task.getRequest() != null);
    }

    /**
     * 把任务放入到队列中
     * 
     * @param task 新任务
     * @return task有效并放入队列时返回true，否则返回false
     */
    public boolean enqueue(HttpTask task) {
        if (HttpTaskQueue.isValidTask(task)) {
            synchronized (pendingTasks) {
                // Inserting at index 0 while workers take from index 0 makes the queue last-in,
                // first-out: if tasks A then B wait for one worker, B runs first.
                pendingTasks.add(0, task);
            }
            synchronized (workers) {
                int count = workers.size();
                for (int i = 0; i < count; i++) {
                    final HttpWorker worker = workers.get(i);
                    // At most one idle worker is started per enqueue; if all are busy the task
                    // waits until a running worker loops back to the list. busy is set before
                    // start, so a later enqueue cannot start the same thread a second time.
                    if (!worker.isBusy()) {
                        worker.setBusy(true);
                        ElapsedTimer.start();
                        worker.start();
                        break;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 取消异步请求
     * 
     * @param task 待取消的任务
     */
    public void cancel(HttpTask task) {
        if (task != null) {
            synchronized (pendingTasks) {
                int count = pendingTasks.size();
                for (int i = 0; i < count; i++) {
                    HttpTask t = pendingTasks.get(i);
                    // Matching is by identity; after a removal the index and count step back so
                    // the element shifted into slot i is still checked and every duplicate of the
                    // task is removed.
                    if (t == task) {
                        pendingTasks.remove(i);
                        i--;
                        count--;
                    }
                }
            }
            synchronized (workers) {
                int count = workers.size();
                for (int i = 0; i < count; i++) {
                    HttpWorker w = workers.get(i);
                    // A task already taken by a worker is no longer pending, so it can only be
                    // reached here through that worker's current task.
                    if (w.getTask() == task) {
                        w.cancel();
                    }
                }
            }
        }
    }
}
