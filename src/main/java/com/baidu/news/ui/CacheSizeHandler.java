/*
 * Turns the settings screen's message codes into UI updates on the owning SettingActivity. Code 7
 * shows a cache size, and codes 5 and 6 end the version-check arrow animation. Codes 1 and 2
 * report that a cache clear finished or failed, and code -1 shows the notice bar. Any other code
 * is ignored.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.news.model.SoftwareUpdate;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

import java.text.DecimalFormat;

class CacheSizeHandler extends Handler {
    final SettingActivity activity;

    CacheSizeHandler(SettingActivity boxingFrag) {
        activity = boxingFrag;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        case 7:
            // Case 7 expects msg.obj to be a Long holding a byte count.
            long size = (Long) msg.obj;
            AppLog.logDetail(SettingActivity.TAG, "size." + size);
            // The integer division to kilobytes runs before the float division, so the
            // sub-kilobyte remainder is dropped. For example, 1,600,000 becomes 1562, then
            // 1.525..., and is shown as 1.5M.
            float fSize = size / 1024 / 1024.0F;
            DecimalFormat decimal = new DecimalFormat("0.0");
            String show = decimal.format(fSize);

            activity.cacheSizeText.setText(show + "M");
            break;

        case 5:
            // Both version outcomes stop the arrow. Only code 5 carries a SoftwareUpdate in
            // msg.obj.
            activity.versionArrowImage.setVisibility(View.GONE);
            activity.versionArrowImage.clearAnimation();
            activity.accountModel = (SoftwareUpdate) msg.obj;
            // The update is stored even when cacheHelper is null, but the dialog and the
            // new-version notice are then skipped.
            if (null != activity.cacheHelper) {
                activity.cacheHelper.setVersionInfo(activity.accountModel);
                activity.cacheHelper.showUpdateDialog("settingpage");
                activity.updateNewVersionNotice();
            }
            break;
        case 6:
            activity.versionArrowImage.setVisibility(View.GONE);
            activity.versionArrowImage.clearAnimation();
            break;
        case 1:
            activity.emptyCacheBar.setEnabled(true);
            activity.cacheSizeText.setText("0.0M");
            String finishNotice2 = activity.getResources().getString(
                    R.string.empty_cache_success_label);
            activity.showNotification(finishNotice2, true);
            break;

        case 2:
            activity.emptyCacheBar.setEnabled(true);
            activity.noticeTipText.setText(R.string.empty_cache_success_fail);
            activity.rightImage.clearAnimation();
            activity.rightImage
                    .setBackgroundResource(android.R.color.transparent);
            // Pending -1 messages are removed first, so only one delayed notice-bar request
            // remains; it fires 1100 ms after the failure.
            activity.handler.removeMessages(-1);
            activity.handler.sendMessageDelayed(
                    activity.handler.obtainMessage(-1, null),
                    1100L);

            String finishNotice = activity.getResources().getString(
                    R.string.empty_cache_success_fail);
            activity.showNotification(finishNotice, true);
            break;
        case -1:
            activity.showNoticeBar();
            break;
        default:
            break;
        }
    }
}
