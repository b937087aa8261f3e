/*
 * Turns feed update callbacks into empty messages on the owner's handler: what 3 on start and what
 * 4 on error. The exception itself is not passed on.
 */
package com.baidu.news.ui;

import com.baidu.news.feed.FeedStateListener;

class SubsCallbackImpl implements FeedStateListener {

    final SubsSimplyInfoListController owner;

    SubsCallbackImpl (SubsSimplyInfoListController owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        this.owner.handler.sendEmptyMessage(3);
    }

    @Override
    public void onError(Exception e) {
        this.owner.handler.sendEmptyMessage(4);
    }
}
