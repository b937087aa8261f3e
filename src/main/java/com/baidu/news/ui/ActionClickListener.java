/*
 * Opens the activity's settings on any click of the view it is attached to, without closing any
 * dialogs first.
 */
package com.baidu.news.ui;

import android.view.View;

/**
 * 
 * 文件名称: ActionClickListener
 * 摘要: 行为点击监听器
 *
 */
class ActionClickListener implements View.OnClickListener {
    
    final SmartNewsActivity activity;
    
    ActionClickListener(SmartNewsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.openSettings();
    }
}
