/*
 * Mirrors the order view's expand state onto the fragment's filter panel, showing it animated on
 * expand and hiding it on collapse.
 */
package com.baidu.news.video;

class OrderExpandListener implements OnOrderChangedListener {
    final VideoListFragment fragment;

    OrderExpandListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOrderChanged(boolean expanded, int parentPosition,
            int childPosition) {
        fragment.setFilterVisibleAnimated(expanded);
    }
}
