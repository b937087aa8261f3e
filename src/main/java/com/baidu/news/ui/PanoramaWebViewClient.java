/*
 * WebViewClient with default behaviour that only keeps its PanoramaActivity.
 */
package com.baidu.news.ui;

import android.webkit.WebViewClient;

class PanoramaWebViewClient extends WebViewClient
{
    final PanoramaActivity activity;

    PanoramaWebViewClient(PanoramaActivity activity)
    {
        super();
        this.activity = activity;
    }
}
