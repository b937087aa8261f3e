/*
 * Holds one row's title, ellipsizing description, source, divider and image views, plus the
 * AudioHistoryFragment it was created with.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.TextView;

import com.baidu.news.ui.widget.EllipsizingTextView;

final class NewsViewHolder2 {
    final AudioHistoryFragment outer;
    public TextView titleView;
    public EllipsizingTextView descView;
    public TextView sourceView;
    public View dividerView;
    public View imageView;
    NewsViewHolder2(AudioHistoryFragment out) {
        outer = out;
    }
}
