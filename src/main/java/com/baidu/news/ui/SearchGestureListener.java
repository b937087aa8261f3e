/*
 * On a confirmed single tap over the fragment's web view, forwards the tap position to the page
 * through checkSingleTap2. This happens only on SDK levels below Jelly Bean and only after the
 * page has reported config_finish.
 */
package com.baidu.news.ui;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * This class is to catch the touch event.
 */
class SearchGestureListener extends GestureDetector.SimpleOnGestureListener {

    final RankingSearchFragment fragment;

    SearchGestureListener(RankingSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN && fragment.pageReady) {
            // 通知WEBVIEW判断是点击在哪个元素
            int x = (int) e.getX();
            int y = (int) e.getY();
            fragment.checkSingleTap2(fragment.webView, x, y);
        }
        // The tap is never consumed here; the superclass result is returned either way.
        return super.onSingleTapConfirmed(e);
    }

}
