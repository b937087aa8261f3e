/*
 * Receives events from the three DownloadThread instances and turns them into DownloadTask state
 * changes and callbacks. Progress deltas build up in the task's shared byte counter, at most one
 * update per three seconds goes to listeners, and reaching the total ends the download with an MD5
 * check.
 */
package com.baidu.news.download;

import com.baidu.news.util.AppLog;

class DownloadTaskListener implements DownloadListener2 {

    /**
     * Time of the last progress report, starting at construction, so the first report comes no
     * sooner than three seconds later.
     */
    long lastUpdateTime;
    final DownloadTask task;

    DownloadTaskListener(DownloadTask task) {
        this.task = task;
        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onProgress(long finishSize) {
        // finishSize is added rather than assigned, so each call must carry only the bytes newly
        // written.
        task.completedSize = task.completedSize + finishSize;
        // Progress is both reported and copied into DownloadInfo only at this rate, so the stored
        // completed size can lag the counter by up to three seconds.
        if (System.currentTimeMillis() - lastUpdateTime > 3000) {
            task.handleUpdate(task.completedSize);
            task.downloadInfo.setCompletedSize(task.completedSize);
            lastUpdateTime = System.currentTimeMillis();
        }

        // A zero total never counts as done; with a total of 900, the call that brings the counter
        // to 900 or more triggers handleSuccess, which clears saved state and checks MD5.
        if (task.completedSize >= task.downloadInfo.getTotalSize()
                && 0 != task.downloadInfo.getTotalSize()) {
            task.handleSuccess(task.file.getAbsolutePath(),
                    true, true);
        }
    }

    @Override
    public void onError(int errorCode) {
        AppLog.logDetail("hhl", DownloadTask.TAG + "=DownloadThreadListener=onFailed()="
                + errorCode);
        task.handleFailed(errorCode);
    }

    @Override
    public void onPause2() {
        AppLog.logDetail("hhl", DownloadTask.TAG + "=DownloadThreadListener=onPause()=");
        task.handlePause(task.file.getAbsolutePath());
    }

    @Override
    public void onComplete() {
        AppLog.logDetail("hhl", DownloadTask.TAG + "=DownloadThreadListener=onSuccess()=");
    }
}
