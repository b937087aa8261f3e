/*
 * Click handler for one category tab: it selects its own position on the bar, then passes the tab
 * name and position to the bar's listener if one is set.
 */
package com.baidu.news.video;

import android.view.View;

class CategoryItemClickListener implements View.OnClickListener {
    CategoryItemClickListener(CategoryBar bar, int position, String tabName) {
        this.categoryBar = bar;
        this.position = position;
        this.tabName = tabName;
    }

    @Override
    public void onClick(View view) {
        // Selection happens first, so the listener is called after the bar has already moved to
        // this tab.
        this.categoryBar.setSelection(this.position);
        if (this.categoryBar.itemClickListener != null) {
            this.categoryBar.itemClickListener.onSelected(this.tabName, this.position);
        }

    }

    final CategoryBar categoryBar;
    private final int position;
    private final String tabName;
}
