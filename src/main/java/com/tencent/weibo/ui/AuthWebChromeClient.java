/*
 * Chrome client bound to the auth activity that acts only on progress updates.
 */
package com.tencent.weibo.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hides the loading view once the page has fully loaded.
 */
class AuthWebChromeClient extends WebChromeClient {
    final AuthTencentActivity activity;

    AuthWebChromeClient(AuthTencentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only exactly 100 counts; partial progress leaves the loading view shown.
        if (newProgress == 100) {
            activity.loadingView.hide();
        }
    }
}
