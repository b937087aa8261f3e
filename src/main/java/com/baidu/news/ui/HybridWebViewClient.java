/*
 * Routes WebView page events to a MediaRankWebFragment. Links with the bdapi hybrid prefix carry a
 * URL-encoded JSON payload, and its action and args go to handleJsAction. Load errors store their
 * code on the fragment, and finished loads call handlePageLoaded.
 */
package com.baidu.news.ui;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

import org.json.JSONObject;

import com.baidu.news.util.AppLog;

class HybridWebViewClient extends WebViewClient {

    HybridWebViewClient(MediaRankWebFragment fragment) {
        this.owner = fragment;
    }

    final MediaRankWebFragment owner;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The payload is everything after the prefix; decoding or JSON parse failures land in the
        // catch below and are only logged.
        if (url.startsWith("bdapi://hybrid?info=")) {
            String hybridInfo = url.substring("bdapi://hybrid?info="
                    .length());

            JSONObject jsonData;
            try {
                jsonData = new JSONObject(
                        URLDecoder.decode(hybridInfo));
                String action = jsonData.optString("action");
                JSONObject args = jsonData.optJSONObject("args");
                // An empty or missing action skips the call; args is null when the payload has no
                // "args" object.
                if (!TextUtils.isEmpty(action)) {
                    owner.handleJsAction(action,
                            args);
                }
            } catch (Exception e) {
                AppLog.logMessage("e = " + e.toString());
            }
        }
        // Returns true for every URL, so the WebView never navigates by itself; links without the
        // hybrid prefix are simply dropped.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.owner.errorCode = errorCode;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        owner.handlePageLoaded(url);
        AppLog.logMessage("onPageFinished!!!!!!!!!!!!!!" + url);
    }
}
