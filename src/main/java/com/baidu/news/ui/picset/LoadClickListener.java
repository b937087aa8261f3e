/*
 * Click handler for the viewer's empty view that starts a fresh load of picture-set data, but only
 * while emptyPromptText shows the empty-prompt string; clicks while it shows any other text are
 * ignored.
 */
package com.baidu.news.ui.picset;

import android.view.View;

import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

class LoadClickListener implements android.view.View.OnClickListener {
    final PicSetImgPreActivity activity;

    LoadClickListener(PicSetImgPreActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AppLog.logVerbose("PicSetImgPreActivity", "Start load PicSet data!!!!!!!!!!");
        if (activity.getString(R.string.empty_prompt_text_view).equals(activity.emptyPromptText.getText())) {
            activity.showLoading();
            activity.dataSource.loadData(false);
        }
    }
}
