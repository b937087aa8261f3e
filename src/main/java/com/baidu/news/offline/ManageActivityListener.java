/*
 * Confirm callback that starts the offline download from the management activity, passing false to
 * startOfflineDownload.
 */
package com.baidu.news.offline;

/**
 * 离线确认侦听器
 * 
 * 
 */
class ManageActivityListener implements ConfirmListener {
    /**
     * offline管理Activity
     */
    final OfflineManageActivity activity;

    ManageActivityListener(OfflineManageActivity offlineManageActivity) {
        this.activity = offlineManageActivity;
    }

    @Override
    public void onConfirm() {
        activity.startOfflineDownload(false);
    }
}
