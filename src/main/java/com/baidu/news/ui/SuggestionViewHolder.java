/*
 * Caches a suggestion row's title and site views so SearchSuggestionAdapter can restyle recycled
 * rows.
 */
package com.baidu.news.ui;

import android.widget.TextView;

final class SuggestionViewHolder {
    final SearchSuggestionAdapter adapter;
    public TextView titleView;
    public TextView siteView;
    
    SuggestionViewHolder(SearchSuggestionAdapter adapter) {
        this.adapter = adapter;
    }
}
