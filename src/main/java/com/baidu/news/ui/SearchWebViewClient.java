/*
 * Bridges the ranking page back to the fragment. A navigation whose URL starts with the bdapi
 * hybrid prefix carries URL-encoded JSON with action and args, which is decoded and passed to
 * handleAction. Every navigation returns true, so the web view never follows a link itself. Load
 * errors store their code in the fragment, and each finished page is reported to onPageLoaded.
 */
package com.baidu.news.ui;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.news.util.AppLog;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Intercept the url scheme sent by the WebView.
 */
class SearchWebViewClient extends WebViewClient {
    final RankingSearchFragment fragment;

    SearchWebViewClient(RankingSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 如果是我们定制的 URL Scheme.
        if (url.startsWith("bdapi://hybrid?info=")) {
            String params = url.substring("bdapi://hybrid?info=".length());
            try {
                // Parse failures and any exception thrown inside handleAction are caught here and
                // only logged; a missing args object reaches handleAction as null.
                JSONObject json = new JSONObject(URLDecoder.decode(params));
                String action = json.optString("action");
                JSONObject args = json.optJSONObject("args");
                if (!TextUtils.isEmpty(action)){
                    fragment.handleAction(action, args);
                }
            } catch (Exception e) {
                AppLog.logMessage("e = " + e.toString());
            }
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only the latest code is kept; onPageLoaded reads it when the page finishes.
        fragment.errorCode = errorCode;
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.onPageLoaded(url);
        AppLog.logMessage("onPageFinished!!!!!!!!!!!!!!"+ url);
    }

}
