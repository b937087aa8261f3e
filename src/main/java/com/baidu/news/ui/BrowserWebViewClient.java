/*
 * Drives the activity's progress view and navigation buttons from page start and finish, and
 * handles every link itself. onPageStarted shows the progress at 0 and sets loadFinished for
 * BrowserChromeClient. onPageFinished sets 100, hides the view and clears the flag. Exceptions in
 * both callbacks are caught and printed, so they do not propagate out of the callback.
 */
package com.baidu.news.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.news.util.AppLog;

class BrowserWebViewClient extends WebViewClient {
    final BrowserActivity owner;

    BrowserWebViewClient(BrowserActivity act) {
        this.owner = act;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            super.onPageFinished(view, url);
            AppLog.logMessage("onPageFinished url = " + url);
            this.owner.progressBar.setProgress(100);
            this.owner.progressView.setVisibility(View.GONE);
            this.owner.updateBackButton();
            this.owner.updateForwardButton();
            this.owner.loadFinished = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            super.onPageStarted(view, url, favicon);
            AppLog.logMessage("onPageStarted url = " + url);
            this.owner.progressView.setVisibility(View.VISIBLE);
            this.owner.progressBar.setProgress(0);
            this.owner.updateBackButton();
            this.owner.updateForwardButton();
            this.owner.loadFinished = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true in every case, so the WebView never follows a link by itself. Only http and
     * https URLs are handled: paths ending in .3gp, .mp4 or .flv go to an external player, and the
     * rest load in the view. Other schemes and the exact string "about:blank;" are dropped.
     * Example: a path ending in .mp4?t=1 does not end in .mp4, so it loads in the view.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppLog.logMessage("shouldOverrideUrlLoading url = " + url);
        if (!"about:blank;".equals(url)) {
            if ((url.startsWith("http://")) || (url.startsWith("https://"))) {
                if (url.endsWith(".3gp") || url.endsWith(".mp4") || url.endsWith(".flv")) {
                    // 启动Android第三播放器要播放的视频视频流
                    Intent in = new Intent(Intent.ACTION_VIEW);
                    in.setDataAndType(Uri.parse(url), "video/*");
                    // 开启Android第三方播放器
                    try {
                        this.owner.startActivity(in);
                    } catch (ActivityNotFoundException e) {
                        // With no app able to play the video, the exception is only printed and
                        // the current page stays.
                        e.printStackTrace();
                    }
                } else {
                    view.loadUrl(url);
                }
            }
        }
        return true;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }
}
