/*
 * Forwards WebView progress and file-chooser callbacks to BrowserActivity, reading and writing its
 * fields directly. BrowserWebViewClient.onPageStarted sets loadFinished, and this client consumes
 * the flag once progress passes 20. The back and forward buttons are therefore refreshed once
 * early in each load, as well as at start and finish.
 */
package com.baidu.news.ui;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.baidu.news.util.AppLog;

class BrowserChromeClient extends WebChromeClient {
    final BrowserActivity owner;

    BrowserChromeClient(BrowserActivity act) {
        this.owner = act;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        this.owner.progressBar.setProgress(newProgress);
        if (this.owner.loadFinished && newProgress > 20) {
            this.owner.updateBackButton();
            this.owner.updateForwardButton();
            this.owner.loadFinished = false;
        }
    }

    // For Android 2.2-2.3
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        AppLog.logDetail("dev", BrowserActivity.TAG + "=openFileChooser()=2.2-2.3==mUploadMsg=" + this.owner.uploadMessage);

        // The empty accept type does not matter, because the two-argument overload never reads
        // acceptType.
        openFileChooser(uploadMsg, "");
    }

    // For Android 3.0 - 4.0
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        AppLog.logDetail("dev", BrowserActivity.TAG + "=openFileChooser()=3.0-4.0==mUploadMsg=" + this.owner.uploadMessage);
        // Every overload ends here. The callback is stored on the activity before the chooser
        // starts, replacing any earlier one.
        this.owner.uploadMessage = uploadMsg;
        this.owner.startImageChooser();
    }

    // less than 5.0
    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        AppLog.logDetail("dev", BrowserActivity.TAG + "=openFileChooser()=4.1-4.3，4.4.3-5.0.1==mUploadMsg=" + this.owner.uploadMessage);
        openFileChooser(uploadMsg, acceptType);
    }
}
