/*
 * Turns gestures on NewsDetailFragment2's pager into page actions. Below Jelly Bean, confirmed
 * single taps go to the current page's WebView. A double tap ends the page when auto play is
 * enabled, and a fast rightward fling on the first page goes back. The double-tap and fling
 * handlers return true only when they act.
 */
package com.baidu.news.ui;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.news.model.News;

/**
 * Handles taps, double taps and flings on the news detail pages.
 *
 */
class SlideGestureListener extends GestureDetector.SimpleOnGestureListener {

    SlideGestureListener(NewsDetailFragment2 fragment) {
        owner = fragment;
    }

    final NewsDetailFragment2 owner;

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            int ax = (int) e.getX();
            int ay = (int) e.getY();

            if (this.owner.viewPager == null) {
                return super.onSingleTapConfirmed(e);
            }

            int currentItem = this.owner.viewPager.getCurrentItem();
            // The current index must be in range, and its news id must map to a view in
            // pageViewMap; otherwise the tap falls through to the default result.
            if (currentItem > -1 && currentItem < this.owner.getNewsCount()) {
                News news = this.owner.getNewsAt(currentItem);
                if (news != null && news.newsId != null
                        && this.owner.pageViewMap.containsKey(news.newsId)) {
                    NewsViewHolder holder = (NewsViewHolder) this.owner.pageViewMap
                            .get(news.newsId).getTag();
                    this.owner.checkSingleTap(holder.webView, ax, ay);
                    return true;
                }
            }
        }

        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean detected = false;

        // Logs are discarded before the page finishes; with auto play off, the double tap is left
        // unhandled.
        if (this.owner.isAutoPlayEnabled()) {
            this.owner.discardLogs();
            this.owner.finishPage();
            detected = true;
        }

        return detected;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        boolean flinged = false;
        if (e1 != null && e2 != null) {
            int dx = (int) Math.abs(e1.getX() - e2.getX());
            int dy = (int) Math.abs(e1.getY() - e2.getY());

            // if first page is current and user flings page to right
            boolean conds = (this.owner.viewPager != null
                    && this.owner.viewPager.getCurrentItem() == 0
                    && e2.getX() > 0 && (dx > dy * this.owner.flingRatio) && velocityX >= this.owner.flingVelocity);
            // Horizontal travel must exceed flingRatio times the vertical travel, and velocityX
            // must be at least flingVelocity. For example, with a ratio of 2, dx 300 and dy 100
            // pass because 300 > 200.
            if (conds) {
                this.owner.handleFlingBack();
                this.owner.finishPage();
                flinged = true;
            }
        }
        return flinged;
    }
}
