/*
 * Removes one fixed LikeModel, chosen when the listener is built, from the fragment on click;
 * showRemoveLikeDialog sets it as the dialog's notUpdateListener.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.UserModelBeans;

class LikeDeleteListener implements android.view.View.OnClickListener {

    final UserModelFragment fragment;
    private final UserModelBeans.LikeModel model;

    LikeDeleteListener(UserModelFragment fragment, UserModelBeans.LikeModel model) {
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        fragment.removeLike(model);
    }
}
