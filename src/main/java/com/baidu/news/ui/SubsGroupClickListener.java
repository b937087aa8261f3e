package com.baidu.news.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Group Click Listener
 */
class SubsGroupClickListener implements ExpandableListView.OnGroupClickListener {
    /**
     * Groups can never be expanded or collapsed by tapping; only code changes that. Child clicks
     * are not affected by this listener.
     */
    final SubsInfoListActivity owner;
    
    /**
     * Constructor method
     * @param activity The owning activity
     */
    SubsGroupClickListener(SubsInfoListActivity activity) {
        this.owner = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view,
            int groupPosition, long id) {
        // Prevent group open or close after click on the group item
        return true;
    }
}
