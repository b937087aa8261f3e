/*
 * Caches the root view, icon and title of a NewsExpandableAdapter row, together with the adapter
 * that owns it.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemHolder {
    final NewsExpandableAdapter owner;
    View rootView;
    ImageView icon;
    TextView title;

    ItemHolder(NewsExpandableAdapter owner) {
        this.owner = owner;
    }
}
