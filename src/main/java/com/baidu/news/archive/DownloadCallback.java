/*
 * A CheckCallback that also receives onCancel, used by the buttons of the downloading dialog.
 */
package com.baidu.news.archive;

/**
 * Download callback.
 * 
 */
public interface DownloadCallback extends CheckCallback {
    void onCancel();
}
