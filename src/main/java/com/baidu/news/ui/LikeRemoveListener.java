/*
 * Handles a like row's remove click: reads the LikeModel from the clicked view's tag and asks the
 * fragment to show its removal dialog, skipping it once the fragment has no activity.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.UserModelBeans;

class LikeRemoveListener implements android.view.View.OnClickListener {
    final UserModelFragment fragment;

    LikeRemoveListener(UserModelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() != null) {
            UserModelBeans.LikeModel model = (UserModelBeans.LikeModel) view.getTag();
            fragment.showRemoveLikeDialog(model);
        }
    }
}
