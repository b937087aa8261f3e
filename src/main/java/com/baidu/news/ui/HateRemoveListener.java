package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.UserModelBeans;

class HateRemoveListener implements android.view.View.OnClickListener {

    final UserModelFragment fragment;

    HateRemoveListener(UserModelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Ignored once getActivity() returns null. HateListAdapter.getView tags the row's remove view with
        // its HateModel.
        if (fragment.getActivity() != null) {
            UserModelBeans.HateModel model = (UserModelBeans.HateModel) view.getTag();
            fragment.removeHate(model);
        }
    }
}
