/*
 * Caches one hot-word row's word and rank views for reuse by HotwordsAdapter.
 */
package com.baidu.news.ui;

import android.widget.TextView;

final class HotwordViewHolder {
    final HotwordsAdapter adapter;
    public TextView wordView;
    public TextView positionView;
    
    HotwordViewHolder(HotwordsAdapter adapter) {
        this.adapter = adapter;
    }
}
