/*
 * Handles a pick in the order view: shows loading, hides the list, sets the query's next key to
 * the chosen order's field when the child position is in range, then reloads.
 */
package com.baidu.news.video;

import android.view.View;

class OrderItemClickListener implements OnPositionChangedListener {
    final VideoListFragment fragment;

    OrderItemClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionChanged(int parentPosition, int childPosition) {
        fragment.showDefaultLoading();
        fragment.refreshListView.setVisibility(View.GONE);
        if (childPosition >= 0 && childPosition < fragment.orders.size()) {
            fragment.query.setNextKey(fragment.orders.get(childPosition)
                .getField());
        }
        fragment.startLoad();
    }
}
