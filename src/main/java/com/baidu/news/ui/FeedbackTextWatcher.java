package com.baidu.news.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the feedback fields; the text is read and checked only when it is sent
 * (submitFeedback), so edits need no handling here.
 */
class FeedbackTextWatcher implements TextWatcher {

    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
