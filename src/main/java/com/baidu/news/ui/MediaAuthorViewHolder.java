/*
 * Caches the logo, title, user, edit and divider views of one media or author child row, so that
 * SearchTopicAdapter.getChildView can rebind recycled rows directly.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MediaAuthorViewHolder {
    final SearchTopicAdapter owner;

    ImageView logoView;
    TextView titleView;
    TextView userView;
    LinearLayout editLayout;
    ImageView editButton;
    View divider;

    /**
     * constructor
     */
    MediaAuthorViewHolder(SearchTopicAdapter parent) {
        owner = parent;
    }
}
