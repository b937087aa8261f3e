/*
 * Returns SubjectActivity to its home screen whenever a flip is reported.
 */
package com.baidu.news.ui;

import com.baidu.news.ui.widget.OnFlipListener;

class SubjectFlingListener implements OnFlipListener {
    final SubjectActivity activity;

    SubjectFlingListener(SubjectActivity subjectActivity) {
        activity = subjectActivity;
    }

    @Override
    public void onFlip() {
    	activity.returnToHome();
    }
}
