/*
 * Shows the failure toast for a support request once posted to the adapter's handler: a
 * server-error string for an ErrorCodeException, and the no-connection string for any other
 * exception.
 */
package com.baidu.news.ui;

import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class CommentSupportErrorRunnable implements Runnable {

    final CommentSupportCallback callback;

    private final Exception error;

    CommentSupportErrorRunnable(CommentSupportCallback target, Exception error) {
        this.callback = target;
        this.error = error;
    }

    @Override
    public void run() {
        if (this.error instanceof ErrorCodeException) {
            Utils.showToast(Integer.valueOf(R.string.server_exception));
        } else {
            Utils.showToast(Integer.valueOf(R.string.network_no_connection));
        }
    }
}
