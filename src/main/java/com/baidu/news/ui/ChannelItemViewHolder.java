/*
 * Caches the views of one channel child row so that SearchTopicAdapter.getChildView can rebind a
 * recycled row without repeating its findViewById lookups.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ChannelItemViewHolder {

    // view为一个list item里的UI层
    TextView nameView;
    ImageView editButton;
    LinearLayout editLayout;
    public View divider;

    final SearchTopicAdapter owner;

    /**
     * constructor
     */
    ChannelItemViewHolder(SearchTopicAdapter parent) {
        owner = parent;
    }
}
