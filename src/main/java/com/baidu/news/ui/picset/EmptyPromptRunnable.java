package com.baidu.news.ui.picset;

import com.baidu.newsgov.R;

class EmptyPromptRunnable implements Runnable {

    final PicSetImgPreActivity activity;

    EmptyPromptRunnable(PicSetImgPreActivity picsetimgpreactivity) {
        activity = picsetimgpreactivity;
    }

    /**
     * LoadClickListener reloads only while exactly this text is shown.
     */
    public void run() {
        activity.emptyPromptText.setText(R.string.empty_prompt_text_view);
    }
}
