/*
 * Reacts to the verification result. Success is only logged, while failure shows a themed warning
 * dialog at most three times across launches, counted in preferences. The counter is written and
 * committed before the dialog is built, so a showing is used up even when the activity is
 * finishing and the dialog is not shown.
 */
package com.baidu.news.ui;

import com.baidu.bdcvf.VerifyCallback;
import com.baidu.news.storage.Preferences;
import com.baidu.news.ui.widget.DialogConfig;
import com.baidu.news.ui.widget.ThemedDialog;
import com.baidu.news.ui.widget.VersionDialogBuilder;
import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

/**
 * 
 * 文件名称: PiracyCheckCallback
 * 摘要: 反盗版检查回调
 *
 */
class PiracyCheckCallback implements VerifyCallback {
    
    final SmartNewsActivity activity;
    
    PiracyCheckCallback(SmartNewsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onVerifyOk() {
        AppLog.logDetail(SmartNewsActivity.TAG, "onVerifyOK!");
    }
    
    @Override
    public void onVerifyFail(int errorCode) {
        
        AppLog.logDetail(SmartNewsActivity.TAG, "onVerifyFail!");
        // onVerifyFail,show the piracy dialog
        int piracyDialogCount = activity.preferences.getInt("piracy_dialog_count", 0);
        // Example: a stored count of 2 passes the check, becomes 3 and shows the dialog; the next
        // failure reads 3 and does nothing. The errorCode does not affect this.
        if (piracyDialogCount < 3) {
            Preferences preferences = activity.preferences;
            preferences.putInt("piracy_dialog_count", ++piracyDialogCount);
            activity.preferences.commit();
            
            DialogConfig config = new DialogConfig();
            config.mode = 2;
            config.notUpdateListener = new PiracyDialogListener(this);
            config.title = activity.getResources().getString(
                    R.string.piracy_dialog_title);
            config.content = activity.getResources().getString(
                    R.string.piracy_dialog_content);
            config.updateNowText = activity.getResources().getString(
                    R.string.piracy_dialog_left_text);
            config.notUpdateText = activity.getResources().getString(
                    R.string.piracy_dialog_right_text);
            
            VersionDialogBuilder builder = new VersionDialogBuilder(activity);
            ThemedDialog dialog = builder.createDialog(config);
            // The dialog is built either way but shown only while the activity is not finishing.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }
}
