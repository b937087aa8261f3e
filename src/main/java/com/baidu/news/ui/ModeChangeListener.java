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
     * The flag is set before updateMenu so the menu shows the current download state, both on
     * start and on cancel.
     */
    @Override
    public void onStart() {
        activity.soLibDownloading = true;
        activity.updateMenu();
    }
    
    @Override
    public void onCancel() {
        activity.soLibDownloading = false;
        activity.updateMenu();
    }
}
