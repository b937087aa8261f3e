package com.tencent.weibo.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 授权页WebViewClient
 * 
 * Hands the redirect to redirectUri, which carries the token in its fragment, to
 * handleAuthCallback instead of loading it. Every other page is loaded in the WebView, and its
 * url is kept for the refresh button.
 */
class AuthWebViewClient extends WebViewClient {
    final AuthTencentActivity activity;

    AuthWebViewClient(AuthTencentActivity activity) {
        this.activity = activity;
    }

    private boolean isAuthCallback(String url) {
        return !activity.authorized && url.startsWith(activity.redirectUri)
                && url.indexOf('#') != -1;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (isAuthCallback(url)) {
            activity.handleAuthCallback(url);
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A redirect that did not pass through shouldOverrideUrlLoading is caught here.
        if (isAuthCallback(url)) {
            view.stopLoading();
            activity.handleAuthCallback(url);
            return;
        }
        activity.reloadUrl = url;
        activity.loadingView.show();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.loadingView.showPrompt(description);
    }
}
