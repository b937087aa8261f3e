/*
 * Runnable that, when run, makes the feedback screen act as if the user pressed Back, through its
 * onBackPressed.
 */
package com.baidu.news.ui;

class FeedbackBackRunnable implements Runnable {
    final FeedbackActivity activity;

    FeedbackBackRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.onBackPressed();
    }
}
