/*
 * Opens every link the recommendation page tries to follow in an external ACTION_VIEW activity
 * instead of in the web view, and hides the fragment's loading view and refresh indicator once a
 * page finishes.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.news.util.AppLog;
import com.baidu.news.util.Utils;

class AppRecommendWebViewClient extends WebViewClient {

    final AppRecommendFragment fragment;

    AppRecommendWebViewClient(AppRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.logDetail("AppRecommdFragment", "shouldOverrideUrlLoading: " + url);
        // A detached fragment skips the launch, but the method still returns true, so the web view
        // does not load the URL in either case.
        if (fragment.getActivity() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            Utils.startActivitySafely(fragment.getActivity(), intent);
        }
        return true;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppLog.logDetail("AppRecommdFragment", "onPageStarted URL: " + url);
        super.onPageStarted(view, url, favicon);
    }

    public void onPageFinished(WebView view, String url) {
        AppLog.logDetail("AppRecommdFragment", "onPageFinished URL: " + url);
        super.onPageFinished(view, url);
        // Both calls reach into fragment state, so this client assumes the fragment's views exist
        // whenever a page finishes.
        fragment.loadingView.hide();
        fragment.setRefreshing(false);
    }
}
