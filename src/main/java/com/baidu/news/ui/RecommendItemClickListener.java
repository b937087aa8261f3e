/*
 * Opens the tapped category entry of TagNewsFragment as a tag preview or a search, depending on
 * the item's type, and ignores entries of any other type. The position indexes owner.categoryItems
 * directly, so the grid has to list the same entries in the same order.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.news.model.SubjectItem;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
	final TagNewsFragment owner;

	RecommendItemClickListener(TagNewsFragment self) {
		owner = self;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SubjectItem item = owner.categoryItems.get(position);
		String queryString = item.queryString;
		if ("tag".equals(item.type)) {
			owner.openTagPreview(queryString);
		} else if ("search".equals(item.type)) {
			owner.openSearch(queryString);
		}
	}
}
