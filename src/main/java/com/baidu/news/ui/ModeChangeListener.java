package com.baidu.news.ui;

import com.baidu.news.archive.DownloadCallback;

class ModeChangeListener implements DownloadCallback {
    
    /**
     * activity
     */
    final SmartNewsActivity activity;
    
    ModeChangeListener(SmartNewsActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Answers of the downloading dialog shown on exit: going on keeps the process alive for the
     * download (onDestroy reads the flag), cancelling lets it end. Both then exit.
     */
    @Override
    public void execute() {
        activity.storageChecked = true;
        activity.exitApp();
    }
    
    @Override
    public void onCancel() {
        activity.storageChecked = false;
        activity.exitApp();
    }
}
