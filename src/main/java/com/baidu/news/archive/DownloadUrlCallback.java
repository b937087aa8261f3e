/*
 * Receives the library download URL from the video SDK. On success it stores the URL together with
 * the SDK's current version, and in manual mode it starts the download. A failure in manual mode
 * clears the downloading flag and posts the failure notification.
 */
package com.baidu.news.archive;

import com.baidu.cyberplayer.utils.VersionManager;

class DownloadUrlCallback implements
        VersionManager.RequestDownloadUrlForCurrentVersionCallback {
    final VideoLibManager owner;

    DownloadUrlCallback(VideoLibManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(String url, int errorCode) {
        if (errorCode == 0) {
            owner.config.setVideoSoDownloadUrl(url);
            owner.config.setVideoLibJarVersion(VersionManager.getInstance()
                    .getCurrentVersion());

            if (owner.isManual) {
                owner.startDownload(url);
            }
        } else if (owner.isManual) {
            VideoLibManager.downloading = false;
            VideoLibManager.showNotification(0);
        }
    }
}
