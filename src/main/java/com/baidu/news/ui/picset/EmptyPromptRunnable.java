/*
 * Runnable that sets the activity's emptyPromptText to the empty-prompt string, which
 * LoadClickListener checks before reloading.
 */
package com.baidu.news.ui.picset;

import com.baidu.newsgov.R;

class EmptyPromptRunnable implements Runnable {

    final PicSetImgPreActivity activity;

    EmptyPromptRunnable(PicSetImgPreActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.emptyPromptText.setText(R.string.empty_prompt_text_view);
    }
}
