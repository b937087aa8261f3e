/*
 * Scans the log directory on the SD card once, turning each leftover log file into a
 * FileLogUploader task and deleting files that end in .dat. It removes itself from the owner's
 * task list only after scanning an existing folder. When the card is unmounted or the folder is
 * missing it stays listed, so a network reconnect runs it again.
 */
package com.baidu.video.i;

import com.baidu.video.AppPaths;
import com.baidu.video.util.DebugLog;
import com.baidu.video.util.DeviceInfo;

import java.io.File;

class PendingLogScanner implements Runnable {
    final StatUploader owner;
    
    public PendingLogScanner(StatUploader ul) {
        owner = ul;
    }

    @Override
    public void run() {
        if (DeviceInfo.isSdCardMounted() ) {
            File pendingLogFolder = new File(AppPaths.logDir);
            if( pendingLogFolder.exists() && pendingLogFolder.isDirectory() ) {
                File[] files = pendingLogFolder.listFiles(new LogFileFilter(PendingLogScanner.this));
                int i = 0;
                int size = files.length;
                DebugLog.info(StatUploader.TAG,"file num:"+size);
                while (i<size) {
                	File f = files[i];
                	if (!f.getAbsolutePath().endsWith(".dat")) {
                		FileLogUploader uploader = new FileLogUploader(owner,f.getAbsolutePath());
                		DebugLog.info(StatUploader.TAG,"file NO:"+i);
                		owner.submitTask(uploader);
                		
                	}else{
						f.delete();
					}
                	i++;
                }
                synchronized(owner.tasks){
                	for (int j = 0; j < owner.tasks.size(); j++) {
                		if (owner.tasks.get(j).equals(this)) {
                			owner.tasks.remove(j);
                			break;
                		}
                	}
                }
            } else {
                // A missing folder is created, and nothing is uploaded on this run.
                pendingLogFolder.mkdirs();
            }
        }
    }

}
