/*
 * Drives the sequential image prefetch for one download task. Each time the image loader finishes
 * or fails an image, it advances the shared index in ImageTaskBase and asks the service to load
 * the next URL, or it hands control to the service's next task when the list is exhausted.
 * Successes and failures take the same path, so one bad image does not stall the task. A raised
 * stop flag on the service halts everything instead of advancing.
 */
package com.baidu.news.offline;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.news.util.AppLog;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;

/**
 * OfflineDownloadService(离线下载)，图片加载回调
 */
class ImageLoadCallback extends ImageTaskBase {

    final OfflineDownloadService service2;

    ImageLoadCallback(OfflineDownloadService service2, ArrayList imgUrls,
            DownloadTask task, OfflineTaskHolder offlineTaskHolder) {
        super(service2, imgUrls, task, offlineTaskHolder);
        this.service2 = service2;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        AppLog.logDetail("offline",
                "OfflineDownloadService getImgCallback onLoadingFailed:"
                + failReason.toString());
        loadNextImage();
    }

    @Override
    public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
        AppLog.logDetail("offline",
                "OfflineDownloadService getImgCallback onLoadingComplete_url:" + url);
        loadNextImage();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * Example: with three pending images and index 1, 1+1<3 holds, so the index becomes 2, the
     * task's current count becomes 3 and the URL at index 2 is posted. On the next callback 2+1<3
     * fails, so progress is reported and the next task starts.
     */
    private void loadNextImage() {
        if (OfflineDownloadService.stopRequested) {
            service2.stopDownloads();
        } else {

            DownloadTask task = getCurrentTask();

            try {
                int nIndex = getImageIndex();
                if (nIndex + 1 < getPendingImages().size()) {
                    // Progress is reported before the index moves, so the listener sees the count
                    // of the image that just finished.
                    if (service2.binder != null && service2.binder.listener != null) {
                        service2.binder.listener.onProgress(task);
                    }

                    // try to load next image
                    setImageIndex(nIndex + 1);
                    task.setCurrentImgCount(getImageIndex() + 1);
                    AppLog.logDetail("offline",
                            "OfflineDownloadService getImgCallback CurrentImgCount:" + task.getCurrentImgCount());
                    service2
                    .showMessage(getPendingImages().get(nIndex + 1));
                } else {
                    // no more images to load, process the next task.
                    if (service2.binder != null && service2.binder.listener != null) {
                        service2.binder.listener.onProgress(task);
                    }

                    service2.startNextTask(task);
                    AppLog.logDetail("offline",
                            "OfflineDownloadService getImgCallback getNextImg load next topic!");
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                // Any exception while advancing, such as a null list after release, skips the rest
                // of this task's images rather than ending the whole download.
                service2.startNextTask(task);
            }
        }
    }
}
