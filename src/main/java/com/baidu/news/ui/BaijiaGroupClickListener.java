/*
 * Given to BaijiaFragment's list in initViews; onGroupClick ignores its arguments and never uses
 * the stored owner.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ExpandableListView;

class BaijiaGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final BaijiaFragment owner;

    BaijiaGroupClickListener(BaijiaFragment fragment) {
        owner = fragment;
    }

    // groups stay expanded: the click is consumed
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
