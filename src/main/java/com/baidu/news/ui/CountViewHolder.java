/*
 * Caches the name, count and both progress bar views of one CommentCountAdapter row; only one of
 * the two bars is visible for each theme.
 */
package com.baidu.news.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ViewHolder类，用来缓存每个评论热点视图
 */
public final class CountViewHolder {
    public TextView nameView;
    public TextView countView;
    public ProgressBar lightProgress;
    public ProgressBar nightProgress;

    final CommentCountAdapter owner;

    public CountViewHolder(CommentCountAdapter ownerAdapter) {
        this.owner= ownerAdapter;
    }
}
