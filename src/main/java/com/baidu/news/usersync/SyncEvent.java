package com.baidu.news.usersync;

/**
 * Posted when a sync finished: the local data before it and the data to keep after it.
 */
public class SyncEvent {
    public SyncPayload previousPayload;
    public SyncPayload currentPayload;

    public SyncEvent(SyncPayload previousPayload, SyncPayload currentPayload) {
        this.previousPayload = previousPayload;
        this.currentPayload = currentPayload;
    }
}
