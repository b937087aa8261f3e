/*
 * Maximum-priority thread that, once started, calls owner.flush() a single time and then ends.
 */
package com.baidu.news.account2;

class LogWorkerThread extends Thread {

    final UserActionLogger owner;

    public LogWorkerThread(UserActionLogger logger) {
        super();
        this.owner = logger;
        setPriority(Thread.MAX_PRIORITY);
    }

    @Override
    public void run() {
        super.run();
        owner.flush();
    }
}
