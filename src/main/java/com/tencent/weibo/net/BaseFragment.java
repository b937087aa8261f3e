package com.tencent.weibo.net;

/**
 * 异步任务
 * 
 * A task that TaskQueue runs: the queue sets its status and then calls execute().
 */
public abstract class BaseFragment {

    /**
     * 运行状态，由TaskQueue设置
     */
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 执行任务
     */
    public abstract void execute();
}
