/*
 * Caches the title view of a group header row so a recycled header skips the lookup.
 */
package com.baidu.news.ui;

import android.widget.TextView;

class GroupViewHolder5 {
    final UserModelSuggestAdapter adapter;

    GroupViewHolder5(UserModelSuggestAdapter adapter) {
    	this.adapter = adapter;
        title = null;
    }
    protected TextView title;
}
