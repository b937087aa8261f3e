/*
 * Gives a BaseNewsFragment a BaseSwipeListener whose five overridden callbacks all have empty
 * bodies, so opening, closing, moving or starting a swipe triggers no action here.
 */
package com.baidu.news.ui;

import com.swipe.list.BaseSwipeListener;

class SwipeListenerAdapter extends BaseSwipeListener {

    final BaseNewsFragment fragment;

    SwipeListenerAdapter(BaseNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpened(int position, boolean toRight) {
    }

    @Override
    public void onClosed(int position, boolean toRight) {
    }

    @Override
    public void onMove(int position, float distance) {
    }

    @Override
    public void onStartOpen(int position, int mode, boolean toRight) {
    }

    @Override
    public void onStartClose(int position, boolean toRight) {
    }
}
