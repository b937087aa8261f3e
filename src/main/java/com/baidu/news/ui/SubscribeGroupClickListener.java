/*
 * Decides what a tap on a category header does. Returning true stops ExpandableListView's default
 * expand toggle, so every tap is consumed. Groups with columns stay as they are. Other groups open
 * SubscribeSourceListActivity with the group's sourceId and name, sliding in from the right.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.baidu.newsgov.R;

class SubscribeGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SubscribeCenterActivity activity;

    SubscribeGroupClickListener(SubscribeCenterActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        // This is the same non-empty test the adapter's getGroupView uses to choose the compact
        // header.
        if (groupPosition < activity.children.size() && activity.children.get(groupPosition) != null
                && activity.children.get(groupPosition).size() > 0) {
            return true;
        } else {
            // A null groups list or a position past its end does nothing, but the tap is still
            // consumed.
            if (null != activity.groups && groupPosition < activity.groups.size()) {
                Intent intent = new Intent(activity,
                        SubscribeSourceListActivity.class);
                intent.putExtra("key_sub_class_id", activity.groups.get(groupPosition).sourceId);
                intent.putExtra("key_sub_class_title",
                        activity.groups.get(groupPosition).name);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.in_from_right,
                        R.anim.out_staying);
            }
        }
        return true;
    }
}
