/*
 * Receives the result for each topic the service downloads and decides what runs next. When a
 * topic's image list is ready, auto offline mode loads the images one by one through a reused
 * ImageTaskBase worker, while other modes report the task as fully done and move straight to the
 * next topic. A failed topic counts as completed and moves on only while the network is available.
 * Both paths check the service's stop flag first and save the current topic afterwards.
 */
package com.baidu.news.offline;

import android.content.Context;

import com.baidu.news.offline.callbacks.RefreshListener;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

import java.util.ArrayList;

/**
 * OfflineDownloadService(离线下载)，回调
 */
class ServiceCallback implements RefreshListener {
    final OfflineDownloadService service;

    ServiceCallback(OfflineDownloadService offlineDownloadService) {
        this.service = offlineDownloadService;
    }

    @Override
    public void onCachedComplete() {

    }

    @Override
    public void onImagesReady(DownloadTask task, ArrayList<String> imgUrls) {
        int nSize = imgUrls.size();

        if (OfflineUtils.isOfflineWayAuto(service.getApplicationContext())) {
            AppLog.logDetail("offline",
                    "OfflineDownloadService mServiceCallback mImgCallback == null:" + (service.worker == null));
            ImageTaskBase imgCallback = null;
            // The first topic creates the worker; later topics reuse it by resetting its list,
            // task and index to 0, so the image count starts fresh for each topic.
            if (service.worker == null) {
                imgCallback = service.createTaskCallback(imgUrls, task);
                service.worker = imgCallback;
            } else {
                service.worker.setPendingImages(imgUrls);
                service.worker.setCurrentTask(task);
                service.worker.setImageIndex(0);
            }
            AppLog.logDetail("offline",
                    "OfflineDownloadService mServiceCallback onFinished_all image count:" + nSize);
            task.setMode(2);
            task.setTotalImgCount(nSize);

            if (OfflineDownloadService.stopRequested) {
                service.stopDownloads();
            } else {
                if (nSize > 0) {
                    // Example: with 5 URLs the task starts at current count 1 of 5 and the first
                    // URL is posted; ImageLoadCallback advances the sequence from there.
                    task.setCurrentImgCount(service.worker.getImageIndex() + 1);
                    service.showMessage(imgUrls.get(0));
                } else {
                    // An empty list goes straight to the next topic, because no image callback
                    // would ever fire to advance it.
                    AppLog.logDetail("offline",
                            "OfflineDownloadService mServiceCallback no Image,download next topic!!");

                    // 下载下一个
                    service.startNextTask(task);
                }
            }
        } else {
            if (OfflineDownloadService.stopRequested) {
                service.stopDownloads();
            } else {
                // Without a bound listener the counts are left unset and no progress is reported,
                // but the next topic still starts.
                if (service.binder != null && service.binder.listener != null) {
                    task.setMode(2);
                    task.setTotalImgCount(nSize);
                    // The current count equals the total, for example 7 of 7, so the topic shows
                    // as complete even though this mode fetched no images.
                    task.setCurrentImgCount(nSize);
                    service.binder.listener.onProgress(task);
                }

                // 下载下一个
                service.startNextTask(task);
            }
        }
        // Saved after every outcome, including a stop and a skip to the next topic.
        service.saveCurrentTopic();
    }

    @Override
    public void onFailed(DownloadTask task) {
        // The failure is counted as a completed topic before deciding whether to continue.
        service.completedCount++;
        if (OfflineDownloadService.stopRequested) {
            service.stopDownloads();
        } else {
            if (shouldDownloadNext()) {
                service.startNextTask(task);
            }
        }
        service.saveCurrentTopic();
    }

    /**
     * Returns true only when a network is available. Otherwise it reports an error through the
     * bound listener, or, if none is bound, stops the service and posts notification 0, and then
     * returns false.
     */
    private boolean shouldDownloadNext() {
        boolean canDownloadNext = false;
        Context context = service.getApplicationContext();

        if (Utils.checkNetworkAvailable(context)) {
            canDownloadNext = true;
        } else {
            AppLog.logDetail("offline",
                    "OfflineDownloadService whetherDownloadNext,offline stop!!!");
            if (service.binder != null && service.binder.listener != null) {
                service.binder.listener.onError();
                AppLog.logDetail("offline",
                        "OfflineDownloadService whetherDownloadNext,mBinder.mListener.onError()!!!");
            } else {
                service.stopDownloads();
                OfflineUtils.showNotification(0);
                AppLog.logDetail("offline",
                        "OfflineDownloadService whetherDownloadNext,doStopDownload()!!!");
            }
        }
        return canDownloadNext;
    }
}
