/*
 * After confirmation, starts the offline download with the owner's context, shows notification
 * type 3, then resets the progress and makes it visible.
 */
package com.baidu.news.ui;

import com.baidu.news.offline.ConfirmListener;
import com.baidu.news.offline.OfflineUtils;

class OfflineSyncListener implements ConfirmListener {

    final RightMenuFragment owner;

    OfflineSyncListener(RightMenuFragment owner) {
        this.owner = owner;

    }

    @Override
    public void onConfirm() {
        this.owner.offlineManager.startDownload(this.owner.context);
        OfflineUtils.showNotification(3);
        this.owner.resetOfflineProgress();
        this.owner.setOfflineProgressVisible(true);
    }
}
