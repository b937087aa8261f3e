/*
 * On click, asks the activity to close all its dialogs and then opens settings, in that order.
 * ActionClickListener opens settings without the first step.
 */
package com.baidu.news.ui;

import android.view.View;

/**
 * 
 * 文件名称: ActivityButtonClickListener
 * 摘要: 活动点击监听器
 *
 */
class ActivityButtonClickListener implements View.OnClickListener {

    /**
     * 活动
     */
    final SmartNewsActivity activity;
    
    ActivityButtonClickListener(SmartNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.closeAllDialogs();
        
        // show settings view
        activity.openSettings();
    }
}
