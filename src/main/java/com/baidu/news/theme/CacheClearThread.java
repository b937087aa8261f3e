/*
 * Clears the image loader's disk cache on its own thread and logs how long that took. It then
 * broadcasts the clear_cache action through the owner's context and notifies the optional
 * listener. AppPreferencesImpl.clearCache starts it.
 */
package com.baidu.news.theme;

import android.content.Intent;

import com.baidu.news.util.AppLog;
import com.nostra13.universalimageloader.core.ImageLoader;

class CacheClearThread extends Thread {

    final AppPreferencesImpl owner;
    private volatile boolean running = true;

    private CacheClearListener callback;

    public CacheClearThread(AppPreferencesImpl owner, CacheClearListener callback) {
        super();
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        ImageLoader.getInstance().getDiscCache().clear();
        long endTime = System.currentTimeMillis();
        AppLog.logDetail(AppPreferencesImpl.TAG, "clear cache duration = " + (endTime - startTime));
        // 发送广播，通知各个组件清除缓存
        Intent intent = new Intent("com.baidu.news.action.clear_cache");
        owner.context.sendBroadcast(intent);

        // The listener runs on this worker thread, not on the thread that called clearCache.
        if (callback != null) {
            callback.onCacheCleared();
        }
    }

    public void setActive(boolean active) {
        running = active;
    }
}
