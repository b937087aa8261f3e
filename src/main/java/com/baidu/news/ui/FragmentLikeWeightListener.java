/*
 * Adapts LikeWeightListener to the fragment: every weight change a row reports goes straight to
 * UserModelFragment.updateLikeWeight, unchanged.
 */
package com.baidu.news.ui;

import com.baidu.news.model.UserModelBeans;

class FragmentLikeWeightListener implements LikeWeightListener {

    final UserModelFragment fragment;

    FragmentLikeWeightListener(UserModelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLikeWeightChanged(UserModelBeans.LikeModel model, int weight) {
        fragment.updateLikeWeight(model, weight);
    }
}
