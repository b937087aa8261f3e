package com.baidu.video.download.task.queue;

import com.baidu.video.download.task.DownloadTask;

/**
 * One queue action for one task, carried as the obj of a dispatch message.
 */
class DispatchMessage {
    final DownloadTask task;
    final int action;
    final int mode;

    DispatchMessage(DownloadTask task, int action, int mode) {
        this.task = task;
        this.action = action;
        this.mode = mode;
    }
}
