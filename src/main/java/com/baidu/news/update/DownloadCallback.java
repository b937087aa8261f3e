/*
 * Receives a download's start, percent progress, finished file and network-loss events.
 */
package com.baidu.news.update;

import java.io.File;

public interface DownloadCallback {
    public void onStart();

    public void onFinished(boolean success, File file);

    public void onProgress(int percent);

    public void onNetworkLost();
}
