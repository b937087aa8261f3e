/*
 * Caches the views of one group header row (container, arrow, title, description), which the
 * adapter restyles on every bind.
 */
package com.baidu.news.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class GroupViewHolder3 {
    final SubscribeCenterAdapter adapter;

    protected RelativeLayout itemLayout = null;
    protected ImageView moreLogo = null;
    protected TextView titleText = null;
    protected TextView descText = null;

    GroupViewHolder3(SubscribeCenterAdapter adapter) {
        this.adapter = adapter;
    }
}
