/*
 * Consumes every group click by returning true, so the expandable list does not expand or collapse
 * groups on a tap.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ExpandableListView;

class SubjectGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SubjectActivity activity;

    SubjectGroupClickListener(SubjectActivity subjectActivity) {
        activity = subjectActivity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
