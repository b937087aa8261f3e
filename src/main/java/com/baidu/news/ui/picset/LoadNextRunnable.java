/*
 * Reaches the viewer activity through the stored message handler and calls hideLoading on it.
 */
package com.baidu.news.ui.picset;

/**
 * 图集加载完成后延迟执行，隐藏加载状态
 */
class LoadNextRunnable implements Runnable {
    final ImagePreMessageHandler handler;

    LoadNextRunnable(ImagePreMessageHandler messagehandler) {
        handler = messagehandler;
    }

    public void run() {
        handler.activity.hideLoading();
    }
}
