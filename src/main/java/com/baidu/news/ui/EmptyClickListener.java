/*
 * Click listener whose onClick does nothing; the remove-like dialog uses it as its
 * updateNowListener.
 */
package com.baidu.news.ui;

import android.view.View;

class EmptyClickListener implements android.view.View.OnClickListener {

    final UserModelFragment fragment;

    EmptyClickListener(UserModelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
