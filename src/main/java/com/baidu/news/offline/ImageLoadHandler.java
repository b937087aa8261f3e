/*
 * Runs one image load on the given looper when a message arrives. It makes sure the service's
 * placeholder view exists, then asks the shared ImageLoader to fetch the stored URL into that view
 * with disk caching and exact scaling, and reports the result to the service's current worker.
 */
package com.baidu.news.offline;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * OfflineDownloadService(离线下载)，响应[消息]事件
 */
class ImageLoadHandler extends Handler {

    final OfflineDownloadService service;
    /**
     * url
     */
    private final String url;

    ImageLoadHandler(OfflineDownloadService offlineDownloadService, Looper looper,
            String imgUrl) {
        super(looper);
        this.service = offlineDownloadService;
        url = imgUrl;
    }

    /**
     * The message contents are ignored; any message triggers a load of the URL fixed at
     * construction.
     */
    @Override
    public void handleMessage(Message msg) {
        service.ensurePlaceholderView();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc().build();
        ImageLoader.getInstance().displayImage(url, service.placeholderView, options,
                service.worker);
    }
}
