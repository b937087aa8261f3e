/*
 * Caches one channel row's divider, name text and edit button so ChannelTopicAdapter skips view
 * lookups on recycled rows.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder2 {
    View divider;
    TextView channelNameText;
    ImageView editButton;
    final ChannelTopicAdapter adapter;

    ChannelViewHolder2(ChannelTopicAdapter adapter) {
        this.adapter = adapter;
    }
}
