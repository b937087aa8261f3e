/*
 * Caches the logo and caption of a group's see-more footer row so the adapter can reuse them.
 */
package com.baidu.news.ui;

import android.widget.ImageView;
import android.widget.TextView;

class FooterViewHolder {
    ImageView logo; 
    TextView title;
    final SubscribeCenterAdapter2 adapter;

    FooterViewHolder(SubscribeCenterAdapter2 adapter) {
        this.adapter = adapter;
    }
}
