/*
 * On any broadcast it receives, resets the sliding menu background to the drawable
 * CoverBlurManager currently returns; the intent's action and extras are not read.
 */
package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.news.cover.CoverBlurManager;

/**
 * 
 * 文件名称: WallpaperChangeReceiver
 * 摘要: 图片改变接收器
 *
 */
class WallpaperChangeReceiver extends BroadcastReceiver {
    
    final SmartNewsActivity activity;
    
    WallpaperChangeReceiver(SmartNewsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        //重新调用getCoverDrawable方法更新当前应用界面的背景图片
        activity.getSlidingMenu().setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
    }
}
