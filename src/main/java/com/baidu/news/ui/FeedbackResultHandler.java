/*
 * Handler that turns feedback-send results posted to it into short toasts on the feedback screen's
 * application context.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.newsgov.R;

class FeedbackResultHandler extends Handler {
    final FeedbackActivity activity;

    FeedbackResultHandler(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Code 3 means the send succeeded: show the success toast, then hide the soft
            // keyboard.
            case 3:
                Toast.makeText(this.activity.appContext, R.string.send_feedback_success, Toast.LENGTH_SHORT).show();
                this.activity.hideKeyboard();
                return;
            // Code 4 shows only the failure toast and leaves the keyboard alone; every other code
            // is ignored.
            case 4:
                Toast.makeText(this.activity.appContext, R.string.send_feedback_fail, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
