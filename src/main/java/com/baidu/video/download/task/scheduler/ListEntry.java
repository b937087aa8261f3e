/*
 * Pairs a task with the state it had when its owning EntryList added it; the recorded state does
 * not follow later changes to the task.
 */
package com.baidu.video.download.task.scheduler;

import com.baidu.video.download.task.DownloadTask;

public class ListEntry {
    final EntryList owner;
    private int state;
    private DownloadTask task;

    public ListEntry(EntryList owner, DownloadTask task, int state) {
        this.owner = owner;
        this.state = 2;
        this.task = null;
        this.task = task;
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public DownloadTask getTask() {
        return task;
    }
}
