/*
 * Caches the label of one suggestion row, along with the adapter that built it.
 */
package com.baidu.news.search;

import android.widget.TextView;

final class SearchSuggestViewHolder {

	final SearchSuggestAdapter adapter;

	public TextView label;

	SearchSuggestViewHolder(SearchSuggestAdapter adapter) {
		this.adapter = adapter;
	}
}
