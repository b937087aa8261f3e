/*
 * Caches the child views of one channeltopic_item_edit row, stored as the row's tag, so both edit
 * adapters skip repeated lookups when rows are recycled.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder {
    TextView nameView;
    ImageView dragHandle;
    public ImageView deleteButton;
    public View divider;
    TextView dragHandleText;
    TextView addOrDelText;
    View dividerView;
    
    final ChannelCenterEditActivity activity;
    ChannelViewHolder(ChannelCenterEditActivity activity) {
    	this.activity = activity;
    }
}
