/*
 * Handles a CPU re-check started by queryCpuType and reports the result only by toast. An UNKNOWN
 * type reports no support; any other type is stored and reported as checked; a nonzero result code
 * reports no network.
 */
package com.baidu.news.archive;

import com.baidu.cyberplayer.utils.VersionManager;
import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class RecheckCpuTypeCallback implements VersionManager.RequestCpuTypeAndFeatureCallback {
    final VideoLibManager owner;
    
    RecheckCpuTypeCallback(VideoLibManager owner) {
        this.owner = owner;
    }
    
    @Override
    public void onComplete(VersionManager.CPU_TYPE type, int r) {
        if (r == 0) {
            if (type == VersionManager.CPU_TYPE.UNKNOWN) {
                Utils.showToast(R.string.soLibNotSurpportedOnPhone);
            } else {
                // Only the type is stored here; unlike CpuTypeCallback, no URL lookup or download
                // is started.
                owner.config.setVideoSystemCpuType(String.valueOf(type));
                Utils.showToast(R.string.checkSystemCpuTypeFinish);
            }
        } else {
            Utils.showToast(R.string.network_no_connection);
        }

        AppLog.logDetail(VideoLibManager.TAG, "test-----reCheckCpuType type:" + type + " r:"
                + r + " isManual:" + owner.isManual);
    }
}
