/*
 * Caches the label of one history row, along with the adapter that created it.
 */
package com.baidu.news.search;

import android.widget.TextView;

final class SearchHistoryViewHolder {
	final SearchHistoryAdapter adapter;
	public TextView label;

	SearchHistoryViewHolder(SearchHistoryAdapter adapter) {
		this.adapter = adapter;
	}
}
