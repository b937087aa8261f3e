package com.baidu.news.ui;

import com.baidu.news.offline.ConfirmListener;

/**
 * On confirm, starts the offline download without waiting for wifi.
 */
class OfflineStatusListener implements ConfirmListener {

    final RightMenuFragment owner;

    OfflineStatusListener(RightMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        this.owner.startOfflineDownload(false);
    }
}
