/*
 * Runs BaseFragment tasks with at most four running at once and keeps the overflow in a first-in,
 * first-out waiting list. enqueue starts a task at once if a slot is free; otherwise it marks the
 * task idle and parks it. Each running task has to be reported through onTaskFinished, which frees
 * its slot and starts the oldest waiting task. The shared instance is created lazily on the first
 * getInstance call.
 */
package com.tencent.weibo.net;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 异步任务列表
 * 
 */
public class TaskQueue {

    /**
     * 运行状态
     */
    private final int statusRunning = 1;

    /**
     * 空闲状态
     */
    private final int statusIdle = 0;

    private List<BaseFragment> waitingTasks = null;
    private List<BaseFragment> runningTasks = null;

    /**
     * 最大并发数
     */
    private int maxRunning = 4;

    private static TaskQueue instance = null;

    private TaskQueue() {
        waitingTasks = new LinkedList<BaseFragment>();
        runningTasks = new LinkedList<BaseFragment>();
    }

    /**
     * 工具类静态初始化方法
     * 
     * @return 实例
     */
    public static TaskQueue getInstance() {
        if (instance == null) {
            instance = new TaskQueue();
        }
        return instance;
    }

    /**
     * 把当前task加入到执行队列中
     * 
     * @param message
     *            当前task
     */
    public void enqueue(BaseFragment message) {
        // Status is set before the task is listed or executed, so a fifth task arriving while four
        // run waits with status 0.
        if (runningTasks.size() >= maxRunning) {
            message.setStatus(statusIdle);
            waitingTasks.add(message);
            return;
        }
        message.setStatus(statusRunning);
        runningTasks.add(message);

        message.execute();
    }

    /**
     * 当task执行完成时，从执行队列中删除，并启动一个等待中的task
     * 
     * @param message
     *            当前task
     */
    public void onTaskFinished(BaseFragment message) {
        BaseFragment r = null;
        Iterator<BaseFragment> i = runningTasks.iterator();
        while (i.hasNext()) {
            r = i.next();
            // Matching is by identity. A task not found in the running list removes nothing, but
            // it can still let a waiting task start if a slot is free.
            if (message == r) {
                i.remove();
                break;
            }
        }

        // At most one waiting task starts per finished task, taken from the head of the list.
        if (waitingTasks.size() > 0 && runningTasks.size() < maxRunning) {
            i = waitingTasks.iterator();
            r = i.next();
            i.remove();

            r.setStatus(statusRunning);
            runningTasks.add(r);
            r.execute();
        }
    }

}
