/*
 * Receives the video SDK's CPU detection result. On success it stores the type, rates it with
 * cpuSupportCode and lets handleCheckResult either start the URL lookup or end the check. In
 * manual mode, a finished check or a failed detection clears the downloading flag.
 */
package com.baidu.news.archive;

import com.baidu.cyberplayer.utils.VersionManager;
import com.baidu.news.util.AppLog;

class CpuTypeCallback implements VersionManager.RequestCpuTypeAndFeatureCallback {
    final VideoLibManager owner;
    
    CpuTypeCallback (VideoLibManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(VersionManager.CPU_TYPE type, int r) {
        boolean finished = false;
        if (r == 0) {
            // The type is parsed back from what config returns, so the rating and the log use the
            // stored value.
            type = VersionManager.CPU_TYPE.valueOf(owner.config.setVideoSystemCpuType(String
                    .valueOf(type)));
            int re = owner.cpuSupportCode(type);
            finished = owner.handleCheckResult(re, String.valueOf(type));
            if (finished && owner.isManual) {
                VideoLibManager.downloading = false;
            }
        } else if (owner.isManual) {
            VideoLibManager.downloading = false;

            VideoLibManager.showNotification(0);
        }
        AppLog.logDetail(VideoLibManager.TAG, "test-----type:" + type + " r:" + r
                + " isManual:" + owner.isManual);
    }
}
