/*
 * Confirm handler for the download dialog. It runs the chosen step, warns when the device is not
 * on Wi-Fi, posts the started notice (type 2) and marks a download as running.
 */
package com.baidu.news.archive;

import android.view.View;

import com.baidu.news.NewsApplication;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class WifiDownloadClickListener implements View.OnClickListener {

    final VideoLibManager owner;
    private final CheckCallback callback;

    WifiDownloadClickListener(VideoLibManager owner, CheckCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.execute();
        }
        // The Wi-Fi warning does not stop anything; by this point the step has already been
        // started.
        if (!Utils.isWifiConnected(NewsApplication.getInstance())) {
            Utils.showToast(R.string.currentNetWorkIsNotWifi);
        }
        VideoLibManager.showNotification(2);
        VideoLibManager.downloading = true;
    }
}
