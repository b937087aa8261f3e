/*
 * Runs the activity's message codes on the handler's thread, logging every id first. Code 1
 * carries a SoftwareUpdate from NewsLoadCallback3, code 4 comes from DialogConfirmClickListener
 * and clears the cache, and code 3 clears DedupSet; any other code, including 2, is only logged.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.news.DedupSet;
import com.baidu.news.model.SoftwareUpdate;
import com.baidu.news.update.UpdateManager;
import com.baidu.news.util.AppLog;

/**
 * 
 * 文件名称: MessageHandler
 * 摘要: 消息处理器
 *
 */
class MessageHandler extends Handler {
	final SmartNewsActivity activity;

	MessageHandler(SmartNewsActivity activity) {
	    this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	    final int what = msg.what;
	    AppLog.logMessage("msg id = " + what);
	    switch (what) {
	        case 1:
	            activity.softwareUpdate = (SoftwareUpdate)msg.obj;
	            
	            activity.updateManager = new UpdateManager(activity);
	            // The update is stored whether or not the activity is resumed, but the silent
	            // update dialog is shown only while it is.
	            if (null != activity.updateManager && activity.resumed) {
	                activity.updateManager.setVersionInfo(activity.softwareUpdate);
	                activity.updateManager.setSilent(true);
	                activity.updateManager.showUpdateDialog("alert");
	            }
	            
	            break;
	            
	        case 4:
	            activity.appPreferences.clearCache(new DataLoadCallback(this));
	            break;
	            
	        case 3:
	            DedupSet.clear();
	            break;
	            
	        default:
	            break;
	    }
	}
}
