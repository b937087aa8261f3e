/*
 * Click listener whose only action is to call submitFeedback on the feedback screen it was built
 * with.
 */
package com.baidu.news.ui;

import android.view.View;

class FeedbackCloseClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackCloseClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.submitFeedback();
    }
}
