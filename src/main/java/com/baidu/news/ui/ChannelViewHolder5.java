/*
 * Caches one grid cell's child views: channel cells fill titleView and iconView, input cells fill
 * inputView and doneButton, and the remaining two stay null.
 */
package com.baidu.news.ui;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder5 {
    TextView titleView;
    ImageView iconView;
    EditText inputView;
    public ImageButton doneButton;
    final ChannelGridAdapter2 adapter;
    ChannelViewHolder5(ChannelGridAdapter2 adapter) {this.adapter = adapter;}
}
