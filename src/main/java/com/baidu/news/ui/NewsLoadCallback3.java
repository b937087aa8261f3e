/*
 * Moves update-check results onto the activity's handler: success posts message 1 with the
 * SoftwareUpdate as its obj, and failure posts message 2, dropping the exception.
 */
package com.baidu.news.ui;

import com.baidu.news.model.SoftwareUpdate;
import com.baidu.news.update.UpdateCallback;

class NewsLoadCallback3 implements UpdateCallback {
    
    final SmartNewsActivity activity;
    
    NewsLoadCallback3(SmartNewsActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onUpdateInfo(SoftwareUpdate su) {
        activity.handler.sendMessage(activity.handler.obtainMessage(1, su));
    }
    
    @Override
    public void onError(Exception e) {
        activity.handler.sendMessage(activity.handler.obtainMessage(2));
    }
}
