/*
 * Click listener that asks the NewsDetailFragment2 it was built with to show the recommend bar for
 * the tab name fixed at construction.
 */
package com.baidu.news.ui;

import android.view.View;

class CategoryClickListener implements View.OnClickListener {

    private final String tabName;

    CategoryClickListener(NewsDetailFragment2 fragment,
            String tabName) {
        this.owner = fragment;
        this.tabName = tabName;
    }

    final NewsDetailFragment2 owner;

    @Override
    public void onClick(View v) {
        this.owner.showRecommendBar(tabName);
    }
}
