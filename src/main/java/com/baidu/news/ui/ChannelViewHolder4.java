/*
 * Caches one channel row's name, edit area, edit icon and divider views, and keeps the
 * ChannelAdapter2 that created it.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ChannelViewHolder4 {
    TextView nameView;

    LinearLayout editLayout;

    ImageView editButton;
    
    public View divider;

    final ChannelAdapter2 owner;

    ChannelViewHolder4(final ChannelAdapter2 owner) {
        this.owner = owner;
    }

}
