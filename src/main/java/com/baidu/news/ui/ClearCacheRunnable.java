/*
 * Clears the activity's cache, then shows the emptying-cache string through showNotification with
 * false, unlike the true passed when CacheSizeHandler reports the result.
 */
package com.baidu.news.ui;

import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

class ClearCacheRunnable implements Runnable {
    final SettingActivity activity;

    ClearCacheRunnable(SettingActivity boxingFrag) {
        activity = boxingFrag;
    }

    @Override
    public void run() {
        AppLog.logDetail(SettingActivity.TAG, "clear cache!!!");
        activity.clearCache();
        String notice = activity.getResources().getString(
                R.string.empting_cache_success_label);
        activity.showNotification(notice, false);
    }

}
