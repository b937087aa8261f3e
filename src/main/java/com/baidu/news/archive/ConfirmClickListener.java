/*
 * Click handler for a dialog's confirm button that runs the DownloadCallback's execute, and does
 * nothing when no callback was supplied.
 */
package com.baidu.news.archive;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    private final DownloadCallback callback;

    ConfirmClickListener(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            callback.execute();
        }
    }
}
