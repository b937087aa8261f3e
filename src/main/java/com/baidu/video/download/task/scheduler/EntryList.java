/*
 * Remembers tasks, at most one per isSame match, as ListEntry records that keep each task's state
 * at the time it was added, so schedulers can later restart them by that recorded state.
 */
package com.baidu.video.download.task.scheduler;

import com.baidu.video.download.task.DownloadTask;

import java.util.ArrayList;
import java.util.List;

class EntryList {

    private List<ListEntry> entries;

    EntryList() {
        entries = new ArrayList<ListEntry>();
    }

    public void add(DownloadTask task) {
        if (!contains(task)) {
            entries.add(new ListEntry(this, task, task.getState()));
        }
    }

    public boolean contains(DownloadTask task) {
        for (ListEntry entry : entries) {
            if (entry.getTask().isSame(task)) {
                return true;
            }
        }

        return false;
    }

    public void remove(DownloadTask task) {
        for (ListEntry entry : entries) {
            if (entry.getTask().isSame(task)) {
                // Stopping right after the removal keeps the for-each from advancing over a list
                // it just modified, which would throw ConcurrentModificationException.
                entries.remove(entry);
                break;
            }
        }
    }

    public void clear() {
        entries.clear();
    }

    public List<ListEntry> getEntries() {
        // Returns the live list, so a later clear also empties what callers iterate.
        return entries;
    }
}
