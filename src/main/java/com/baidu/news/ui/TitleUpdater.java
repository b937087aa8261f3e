/*
 * Passes each title straight to the activity's titleView, so calls must come from the UI thread.
 */
package com.baidu.news.ui;

class TitleUpdater implements TitleListener {

    final YuqingMainActivity activity;

    TitleUpdater(YuqingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void updateTitle(String title) {
        this.activity.titleView.setText(title);
    }

}
