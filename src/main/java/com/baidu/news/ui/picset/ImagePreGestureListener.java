/*
 * Handles gestures on the picture viewer. A confirmed single tap toggles the toolbar. A fast
 * horizontal fling past the first or last page asks the data source for the neighbouring picture
 * set. Before loading, it records the direction in activity.loadStatus (0 for previous, 1 for
 * next), which the activity's message handler reads when the new set arrives. Both callbacks
 * return false, so the events are not reported as consumed.
 */
package com.baidu.news.ui.picset;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.baidu.news.util.AppLog;
import com.baidu.newsgov.R;

class ImagePreGestureListener extends GestureDetector.SimpleOnGestureListener {
    final PicSetImgPreActivity activity;

    ImagePreGestureListener(PicSetImgPreActivity activity) {
        this.activity = activity;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        activity.showToolBar(!activity.toolBarVisible);
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        AppLog.logMessage((new StringBuilder()).append("onFling  mIndex:").append(activity.currentPage).append("  total:")
                .append(activity.pagerAdapter.getCount()).toString());

        // A rightward fling of at least 1000 pixels per second on page 0 loads the previous set
        // unless neighbour status 0 is "unknown" or "first"; either of those shows the first-page
        // toast instead.
        if (activity.currentPage == 0 && e2.getX() > 0 && velocityX >= 1000) {
            activity.dataSource.updateNeighborStatus();
            String firstPageStatus = activity.dataSource.getNeighborStatus(0);
            if (!(new StringBuilder("unknown")).toString().equals(firstPageStatus)
                    && !(new StringBuilder("first")).toString().equals(firstPageStatus)) {
                // Touches on the pager are cut off while the neighbouring set loads.
                activity.viewPager.setOnTouchListener(null);
                activity.loadStatus = 0;

                activity.showLoading();
                activity.dataSource.loadData(true);
                if (activity.pagerAdapter != null)
                    activity.pagerAdapter.notifyDataSetChanged();
            } else {
                activity.showToast(R.string.first_pic_page);
            }
        } else if (activity.currentPage == activity.pagerAdapter.getCount() - 1 && e2.getX() > 0 && velocityX <= -1000) {
            activity.dataSource.updateNeighborStatus();
            String lastPageStatus = activity.dataSource.getNeighborStatus(1);
            if (!(new StringBuilder("unknown")).toString().equals(lastPageStatus)
                    && !(new StringBuilder("last")).toString().equals(lastPageStatus)) {
                activity.viewPager.setOnTouchListener(null);
                activity.loadStatus = 1;
                activity.showLoading();
                activity.dataSource.loadData(true);
                if (activity.pagerAdapter != null)
                    activity.pagerAdapter.notifyDataSetChanged();
            } else {
                activity.showToast(R.string.last_pic_page);
            }
        }
        return false;
    }
}
