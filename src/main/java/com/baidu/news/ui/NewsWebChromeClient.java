/*
 * Chrome client for the owner's web views that ignores progress reports and otherwise keeps the
 * WebChromeClient defaults.
 */
package com.baidu.news.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NewsWebChromeClient extends WebChromeClient {
    final NewsDetailFragment2 owner;

    NewsWebChromeClient(NewsDetailFragment2 owner_) {
        owner = owner_;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
