/*
 * Calls the page's setExtraContent script function in a web view with the stored content as its
 * argument, wrapped in a Runnable so the call can be queued and run later.
 */
package com.baidu.news.ui;

import android.text.TextUtils;
import android.webkit.WebView;

class ExtraContentRunnable implements Runnable {
    final NewsDetailFragment2 owner;
    String content = null;
    WebView webView = null;
    ExtraContentRunnable(NewsDetailFragment2 owner_, WebView view, String content_) {
        owner = owner_;
        content = content_;
        webView = view;
    }

    @Override
    public void run() {
        try {
            // The call is skipped when there is no view or the content is null or empty. The
            // content is spliced into the script unchanged, so it must already be a valid script
            // expression.
            if (this.webView != null && !TextUtils.isEmpty(this.content)) {
                this.webView
                        .loadUrl("javascript:setExtraContent(" + this.content + ");");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
