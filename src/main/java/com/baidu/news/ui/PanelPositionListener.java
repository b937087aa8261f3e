/*
 * Reacts to slide position 14 for one fixed page index: if that page is already current, its
 * fragment reloads with setLoading(false); otherwise the home fragment switches to that index and
 * tells the new fragment its view is shown, and either way a layout is requested.
 */
package com.baidu.news.ui;

import com.baidu.news.ui.widget.SlideEndListener;

class PanelPositionListener implements SlideEndListener {
    final HomeFragment owner;
    private final int position;

    PanelPositionListener(final HomeFragment owner, final int pos) {
        this.owner = owner;
        this.position = pos;
    }

    @Override
    public void onSlideEnd(int slidePosition) {
        if (slidePosition == 14) {
            if (owner.currentIndex == position) {
                if (owner.currentFragment != null) {
                    owner.currentFragment.setLoading(false);
                }
            } else {
                // updateIndex must leave currentFragment non-null, since the next call uses it
                // without a check.
                owner.updateIndex(position, false);
                owner.currentFragment.onViewInflated();
            }
            owner.setNeedLayout(true);
        }
    }
}
