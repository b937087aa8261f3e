/*
 * Shows the done button only while the input field holds text: after each edit it reads the field
 * through the adapter's getInputText and hides the button when the result is empty. One watcher is
 * attached per newly built input cell, bound to that cell's holder.
 */
package com.baidu.news.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class InputTextWatcher implements TextWatcher {
    final ChannelGridAdapter2 adapter;
    private final ChannelViewHolder5 holder;
    InputTextWatcher(ChannelGridAdapter2 adapter, ChannelViewHolder5 holder){this.adapter=adapter;this.holder=holder;}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(adapter.getInputText(holder))) {
            holder.doneButton.setVisibility(View.GONE);
        } else {
            holder.doneButton.setVisibility(View.VISIBLE);
        }
    }
}
