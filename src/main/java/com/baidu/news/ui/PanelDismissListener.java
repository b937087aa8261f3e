package com.baidu.news.ui;

import com.baidu.news.ui.widget.SlideEndListener;

class PanelDismissListener implements SlideEndListener {
    final HomeFragment owner;

    PanelDismissListener(final HomeFragment owner) {
        this.owner = owner;
    }

    /**
     * Only slide end type 15 acts: it sets the cover alpha to 0 and clears the layout request.
     */
    @Override
    public void onSlideEnd(int positionType) {
        if (positionType == 15) {
            owner.setCoverAlpha(0);
            owner.setNeedLayout(false);
        }
    }
}
