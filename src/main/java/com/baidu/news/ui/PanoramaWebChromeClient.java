/*
 * WebChromeClient with default behaviour that only keeps its PanoramaActivity.
 */
package com.baidu.news.ui;

import android.webkit.WebChromeClient;

class PanoramaWebChromeClient extends WebChromeClient
{
    final PanoramaActivity activity;

    PanoramaWebChromeClient(PanoramaActivity activity)
    {
        super();
        this.activity = activity;
    }
}
