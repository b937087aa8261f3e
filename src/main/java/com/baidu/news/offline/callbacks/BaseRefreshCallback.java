/*
 * Holds the state shared by the offline refresh callbacks: the download task, its owning holder,
 * the listener that receives the outcome and the list that collects image URLs. Subclasses call
 * notifyProgress to record a stage on the task and alert the holder's listener, isOfflineMode to
 * pick between the two success outcomes, and finish on error, which reports failure before release
 * clears the references.
 */
package com.baidu.news.offline.callbacks;

import com.baidu.news.base.Lifecycle;
import com.baidu.news.offline.DownloadTask;
import com.baidu.news.offline.OfflineManager;
import com.baidu.news.offline.OfflineTaskHolder;
import com.baidu.news.offline.item.OfflineItemHolder;
import com.baidu.news.offline.item.OfflineState;

import java.util.ArrayList;

/**
 *
 * Refresh callback basic functions for all refresh callback
 *
 */
public class BaseRefreshCallback implements Lifecycle {
    protected DownloadTask request; // offline task request
    protected OfflineTaskHolder manager; // caller

    protected ArrayList<String> imageUrls; // images need download
    protected OfflineItemHolder<?> loader; // loader for images
    protected int stage; // step or stage of current offline task
    protected RefreshListener listener;

    protected OfflineState cancelCallback;

    public BaseRefreshCallback(DownloadTask request, RefreshListener listener,
            OfflineTaskHolder manager) {
        this.manager = null;
        this.listener = null;
        this.imageUrls = new ArrayList<String>();
        this.loader = null;
        this.stage = 1;
        this.cancelCallback = new OwnerCallback(this);
        this.request = request;
        this.listener = listener;
        this.manager = manager;
    }

    // update current status, and notify monitor if needed
    protected void notifyProgress(int stageValue) {
        if (request != null) {
            request.setUnitCount(stageValue);
        }
        if (manager != null && manager.listener != null) {
            manager.listener.onProgress(request);
        }
    }

    protected void finish() {
        if (listener != null) {
            listener.onFailed(request);
        }
        // Runs after onFailed so the listener still receives the request before it is cleared.
        this.release();
    }

    @Override
    public void release() {
        manager = null;
        listener = null;
        request = null;
        cancelCallback = null;
    }

    protected boolean isOfflineMode() {
        return OfflineManager.isStopRequested();
    }
}
