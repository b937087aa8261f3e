/*
 * Confirms a dialog: it dismisses the dialog first, then posts message 4 to the activity's
 * handler, a code MessageHandler answers by clearing the cache with a DataLoadCallback.
 */
package com.baidu.news.ui;

import android.app.Dialog;
import android.view.View;

/**
 * 
 * 文件名称: DialogConfirmClickListener
 * 摘要: 对话框确定按钮监听器
 *
 */
class DialogConfirmClickListener implements View.OnClickListener {
    
    /**
     * 对话框
     */
    private final Dialog dialog;
    
    final SmartNewsActivity activity;
    
    DialogConfirmClickListener(SmartNewsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.handler.sendMessage(activity.handler.obtainMessage(4));
    }
}
