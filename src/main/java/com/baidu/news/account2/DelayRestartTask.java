/*
 * When run, passes the wrapped task to owner.addTask. Scheduling this wrapper therefore resubmits
 * a task at a later time rather than when it was created.
 */
package com.baidu.news.account2;

import com.baidu.news.util.AppLog;

class DelayRestartTask implements Runnable {

    final UserActionLogger owner;

    private Runnable delayedTask;

    public DelayRestartTask(UserActionLogger logger, Runnable timedTask) {
        this.owner = logger;
        this.delayedTask = timedTask;
    }

    @Override
    public void run() {
    	AppLog.logDetail("Log1", "DelayRestartRunnable run!");
        owner.addTask(delayedTask);
    }
}
