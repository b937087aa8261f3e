/*
 * Holds the title and both divider views of one group header row, so that
 * SearchTopicAdapter.getGroupView can restyle a recycled header without looking its views up
 * again.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * 分组标题视图
 * 
 */
class GroupViewHolder2 {

    // 主view
    protected RelativeLayout container;

    protected TextView titleView;
    final SearchTopicAdapter owner;

    protected View divider;
    protected View dividerTop;

    /**
     * constructor
     */
    GroupViewHolder2(SearchTopicAdapter parent) {
        owner = parent;
        container = null;
        titleView = null;
    }
}
