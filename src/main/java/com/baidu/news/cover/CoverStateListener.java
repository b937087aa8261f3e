package com.baidu.news.cover;

/**
 * 当锁屏开启或者关闭时候接收通知接口
 * 
 */
public interface CoverStateListener {

    /**
     * 当锁屏打开执行此处理函数
     */
    void onCoverOpen();

    /**
     * 当锁屏关闭执行此处理函数
     */
    void onCoverClose();

    /**
     * 当锁屏切换执行此处理函数
     */
    void onCoverSwitch();

}
