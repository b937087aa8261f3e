package com.baidu.news.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.baidu.news.util.Utils;

/**
 * A download started from an article page is handed to the system, which fetches the file.
 */
class WebDownloadListener implements DownloadListener {

    final NewsDetailFragment2 fragment;

    WebDownloadListener(NewsDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        if (fragment.getActivity() != null) {
            Utils.startActivitySafely(fragment.getActivity(), new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
