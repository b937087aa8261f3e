package com.baidu.news.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.baidu.news.util.Utils;

/**
 * A download started in the in-app browser is handed to the system, which fetches the file.
 */
class BrowserDownloadListener implements DownloadListener {

    final BrowserActivity activity;

    BrowserDownloadListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        Utils.startActivitySafely(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
