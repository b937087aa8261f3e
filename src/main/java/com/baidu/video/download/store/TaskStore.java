/*
 * Holds no tasks: each synchronized method locks the instance, adds report false, removal does
 * nothing, containment checks always answer false, and the getter returns a new empty list on
 * every call.
 */
package com.baidu.video.download.store;

import android.content.Context;

import com.baidu.video.download.task.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class TaskStore {

    public TaskStore(Context context) {
    }

    public synchronized boolean addTask(DownloadTask task) {
        return false;
    }

    public synchronized void removeTask(DownloadTask task) {
    }

    public synchronized boolean containsTask(DownloadTask task) {
        return false;
    }

    public synchronized List<DownloadTask> getAllTasks() {
        return new ArrayList<DownloadTask>();
    }

    public synchronized boolean addAllTasks(List<DownloadTask> tasks) {
        return false;
    }
}
