/*
 * Supplies the uploader's worker threads, each created as a plain thread at minimum priority.
 */
package com.baidu.video.i;

import java.util.concurrent.ThreadFactory;

class UploadThreadFactory implements ThreadFactory {
    final StatUploader owner;
    
    UploadThreadFactory(StatUploader owner) {
        this.owner = owner;
    }
    
    @Override
    public Thread newThread(Runnable r) {
        Thread rtn = new Thread(r);
        rtn.setPriority(Thread.MIN_PRIORITY);
        return rtn;
    }

}
