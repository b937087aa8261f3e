package com.baidu.news.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The picture waterfall page talks to the app through bdapi hybrid URLs, which the fragment
 * handles.
 */
class BeautyGirlWebViewClient extends WebViewClient {

    final BeautyPicFragment fragment;

    BeautyGirlWebViewClient(BeautyPicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return fragment.handleHybridUrl(url);
    }
}
