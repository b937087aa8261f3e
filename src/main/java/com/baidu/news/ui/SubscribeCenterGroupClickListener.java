/*
 * Consumes clicks on the groups of an expandable list, so the list's default group handling never
 * runs.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ExpandableListView;

class SubscribeCenterGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SubscribeCenterFragment fragment;

    SubscribeCenterGroupClickListener(SubscribeCenterFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        // True marks the click as handled, so a tap neither expands nor collapses the group.
        return true;
    }
}
