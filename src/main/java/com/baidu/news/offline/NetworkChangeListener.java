/*
 * Reacts to network changes during an offline download. Losing connectivity ends the download as
 * an error, and a move to 3G or 2G ends it only when OfflineUtils.isStartWhenWifi is true. In both
 * cases a bound client listener receives the event if there is one; otherwise the service stops
 * itself and posts the notification directly, with code 0 for a lost network and 10 for the mobile
 * switch.
 */
package com.baidu.news.offline;

import com.baidu.http.network.NetworkListener;
import com.baidu.http.network.NetworkType;
import com.baidu.news.util.AppLog;

/**
 * 网络状态变化检测，有变化时调用
 */
class NetworkChangeListener implements NetworkListener {
    final OfflineDownloadService service;

    NetworkChangeListener(OfflineDownloadService offlineDownloadService) {
        this.service = offlineDownloadService;
    }

    @Override
    public void onNetworkChanged(NetworkType type) {
        AppLog.logDetail("offline", "OfflineDownloadService onConnectionChange!!!");
        // Any other network type takes no action.
        if (type == NetworkType.NotReachable) {
            AppLog.logDetail("offline", "OfflineDownloadService network error,offline stop!!!");
            if (service.binder != null && service.binder.listener != null) {
                // The listener is expected to stop the service itself, as DownloadListener.onError
                // does, so this branch does not call stopDownloads.
                service.binder.listener.onError();
                AppLog.logDetail("offline",
                        "OfflineDownloadService network error,mBinder.mListener.onError()!!!");
            } else {
                service.stopDownloads();
                OfflineUtils.showNotification(0);
                AppLog.logDetail("offline",
                        "OfflineDownloadService network error,doStopDownload()!!!");
            }
        } else if (type == NetworkType.ThreeG || type == NetworkType.TwoG) {
            if (OfflineUtils.isStartWhenWifi(service.getApplicationContext())) {
                if (service.binder != null && service.binder.listener != null) {
                    service.binder.listener.onWifiToGprs();
                    AppLog.logDetail("offline",
                            "OfflineDownloadService network error,mBinder.mListener.onWifiToGprs()!!!");
                } else {
                    service.stopDownloads();
                    OfflineUtils.showNotification(10);
                    AppLog.logDetail("offline",
                            "OfflineDownloadService network from wifi to gprs,doStopDownload()!!!");
                }
            }
        }
    }
}
