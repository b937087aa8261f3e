/*
 * Caches a group header's title and its two divider views so the adapter can recolor them for
 * light or night mode each time the header is rebound.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GroupViewHolder4 {
    protected RelativeLayout layout;

    protected TextView title;

    protected View divider;

    protected View dividerTop;
    final SubscribeCenterAdapter2 adapter;

    GroupViewHolder4(SubscribeCenterAdapter2 adapter) {
        this.adapter = adapter;
        layout = null;
        title = null;
    }
}
