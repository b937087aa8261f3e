/*
 * Runs on its own thread to add up the sizes of the files directly inside the image loader's
 * individual cache directory. It passes the total to the listener and logs the total and the time
 * taken. setRunning(false) stops the summing early, and the partial total is still reported.
 */
package com.baidu.news.theme;

import com.baidu.news.util.AppLog;

import java.io.File;
import com.nostra13.universalimageloader.utils.StorageUtils;

class CacheSizeTask extends Thread{

    /**
     * Volatile so a stop request from another thread is seen by the loop in run.
     */
    private volatile boolean running = true;
    private CacheSizeListener callback;
    final AppPreferencesImpl manager;
    
    public CacheSizeTask(AppPreferencesImpl manager, CacheSizeListener callback) {
    	this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        long beginTime = System.currentTimeMillis();

        File[] imageFiles = StorageUtils
                .getIndividualCacheDirectory(manager.context).listFiles();
        long length = 0;
        // listFiles returns null when the directory cannot be listed, and the total then stays 0.
        if (imageFiles != null)
        	for (File file : imageFiles) {
        		if (!running)
        			break;
        		// Subdirectories are not descended into; only the length of each direct entry is
        		// added.
        		length += file.length();
        	}
        AppLog.logDetail(AppPreferencesImpl.TAG, "-cache-size." + length);

        if (callback != null) {
            callback.onCacheSize(length);
        }

        long endTime = System.currentTimeMillis();
        AppLog.logDetail(AppPreferencesImpl.TAG,
                "DoCacheSizeStatisticsTask duration = " + (endTime - beginTime));

    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
