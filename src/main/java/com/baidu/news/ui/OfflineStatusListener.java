package com.baidu.news.ui;

import com.baidu.news.offline.ConfirmListener;

/**
 * On confirm, updates the owner's offline status with false.
 */
class OfflineStatusListener implements ConfirmListener {

    final RightMenuFragment owner;

    OfflineStatusListener(RightMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        this.owner.updateOfflineStatus(false);
    }
}
