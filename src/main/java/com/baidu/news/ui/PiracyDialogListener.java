package com.baidu.news.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.news.util.Utils;

/**
 * The piracy dialog's second button: opens the app's page in the market, where the genuine copy
 * is had.
 */
class PiracyDialogListener implements View.OnClickListener {

    final PiracyCheckCallback callback;

    PiracyDialogListener(PiracyCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        SmartNewsActivity activity = callback.activity;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        Utils.startActivitySafely(activity, intent);
    }
}
