package com.baidu.news.ui.picset;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The picture set page talks to the app through the URLs it loads, which the fragment handles.
 */
class WebClient extends WebViewClient {

    final PicSetFragment fragment;

    WebClient(PicSetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return fragment.handleUrl(url);
    }
}
