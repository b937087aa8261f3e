/*
 * Consumes every group header click by returning true, so groups stay as expanded as
 * CommentFragment.rebuildGroups left them.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
	final CommentFragment owner;
	
	GroupClickBlocker(CommentFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}
}
