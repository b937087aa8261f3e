/*
 * Click listener whose only action is to call hideKeyboard on the feedback screen; this listener
 * sends nothing itself.
 */
package com.baidu.news.ui;

import android.view.View;

class FeedbackSendClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSendClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.hideKeyboard();
    }
}
