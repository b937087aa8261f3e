/*
 * A text label that acts as a floating group header for an ExpandableListView backed by a
 * SearchTopicAdapter, driven by scroll callbacks: it shows the name of the group at the top of the
 * list and hides itself at group boundaries.
 */
package com.baidu.news.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.news.ui.SearchTopicAdapter;

public class GroupHeaderIndicator extends TextView implements AbsListView.OnScrollListener {

	public GroupHeaderIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		ExpandableListView listView = (ExpandableListView) view;

		// Group and child come from the first visible flat position; a child of -1 means that row
		// is a group header.
		int group = ExpandableListView.getPackedPositionGroup(listView
				.getExpandableListPosition(firstVisibleItem));
		int child = ExpandableListView.getPackedPositionChild(listView
				.getExpandableListPosition(firstVisibleItem));

		int childNext = ExpandableListView.getPackedPositionChild(listView
				.getExpandableListPosition(firstVisibleItem + 1));

		SearchTopicAdapter madapter = (SearchTopicAdapter) listView
				.getExpandableListAdapter();
		
		String strLabel = "";
		
		if (group > -1) {
			strLabel =  madapter.getGroup(group).toString();
		}

		// Hidden when the top row and the next are both headers, or when a child is followed by a
		// header; a header followed by a child, or two children in a row, shows the label.
		if (child == -1 && childNext == -1) {
			this.setVisibility(GONE);
		} else if (childNext == -1 && child >= 0) {

			this.setVisibility(GONE);

		} else {
			this.setVisibility(VISIBLE);
			setText(strLabel);
			this.postInvalidate();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
