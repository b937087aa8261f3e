/*
 * Keeps the ranking search page's background in step with the cover image: each matching broadcast
 * swaps the fragment's root background for the blur manager's current cover drawable.
 */
package com.baidu.news.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.news.cover.CoverBlurManager;

/**
 * This is to listen to the cover update event.
 */
class CoverUpdateReceiver extends BroadcastReceiver {

    final RankingSearchFragment fragment;

    CoverUpdateReceiver(RankingSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The intent's contents are ignored; the filtered action alone is the signal.
     */
    public void onReceive(Context context, Intent intent) {
        // 头图更新时，更新页面背景.
        fragment.contentContainer.setBackgroundDrawable(
                CoverBlurManager.getInstance().getCoverDrawable());
    }
}
