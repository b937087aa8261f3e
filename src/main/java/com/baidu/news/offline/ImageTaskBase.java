/*
 * Holds the per-task state shared by the image-loading callbacks: the task being downloaded, its
 * list of image URLs and the index of the image in progress. ServiceCallback resets these three
 * fields when it reuses a worker for a new task, and ImageLoadCallback reads and advances them as
 * loads finish. release empties and drops the list and the task, after which the getters return
 * null.
 */
package com.baidu.news.offline;

import com.baidu.news.base.Lifecycle;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

abstract class ImageTaskBase implements Lifecycle, ImageLoadingListener {
    final OfflineDownloadService service;
    private DownloadTask currentTask;
    private ArrayList<String> pendingImages;
    private int imageIndex;

    /**
     * c'tor
     * 
     * @param service 离线下载服务
     * @param images 图片地址列表
     * @param task 任务
     * @param downloadService 下载服务
     */
    public ImageTaskBase(OfflineDownloadService service, ArrayList images,
            DownloadTask task, OfflineTaskHolder downloadService) {
        // The fields are first reset to their empty values and then overwritten by the arguments.
        currentTask = null;
        pendingImages = null;
        imageIndex = 0;
        this.service = service;
        pendingImages = images;
        currentTask = task;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public synchronized void setImageIndex(int value) {
        imageIndex = value;
    }

    public ArrayList<String> getPendingImages() {
        return pendingImages;
    }

    public synchronized void setPendingImages(ArrayList<String> images) {
        pendingImages = images;
    }

    public DownloadTask getCurrentTask() {
        return currentTask;
    }

    public synchronized void setCurrentTask(DownloadTask currentTask) {
        this.currentTask = currentTask;
    }

    /** 
     * {@inheritDoc}
     * 
     * @see com.baidu.news.base.Lifecycle#release()
     */
    @Override
    public void release() {
        if (null != pendingImages) {
            // Clearing the list also empties it for any other holder of the same list object, such
            // as the caller that passed it in.
            pendingImages.clear();
            pendingImages = null;
        }
        currentTask = null;
    }
}
