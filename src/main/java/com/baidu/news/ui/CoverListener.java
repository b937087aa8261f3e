/*
 * Hands each non-null cover item from the cover data source to the home fragment's cover view;
 * null deliveries are ignored.
 */
package com.baidu.news.ui;

import com.baidu.news.cover.CoverItem;
import com.baidu.news.cover.DataReadyListener;

class CoverListener implements DataReadyListener {
    final HomeFragment owner;

    CoverListener(final HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDataReady(CoverItem coverItem) {
        if (coverItem != null) {
            owner.coverView.setCoverNews(coverItem);
        }
    }
}
