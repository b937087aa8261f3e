package com.baidu.video.download.task;

/**
 * A plain file download, queued by type 0.
 */
public class NormalTask extends DownloadTask {

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public NormalTask asNormalTask() {
        return this;
    }
}
