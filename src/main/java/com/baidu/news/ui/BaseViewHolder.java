/*
 * Holds the layout, icon and two text views of one NewsExpandableAdapter row, together with the
 * adapter that owns it.
 */
package com.baidu.news.ui;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class BaseViewHolder {
    final NewsExpandableAdapter owner;
    protected RelativeLayout layout;
    protected ImageView icon;
    protected TextView title;
    protected TextView subtitle;

    /**
     * Every view starts null until it is assigned.
     */
    BaseViewHolder(NewsExpandableAdapter owner) {
        this.owner = owner;
        layout = null;
        icon = null;
        title = null;
        subtitle = null;
    }
}
