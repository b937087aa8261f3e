/*
 * Holds the views of one subscription row so the adapter can rebind a recycled row without looking
 * them up again. SubscribeCenterAdapter2 fills every field once, when the row is inflated.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class ChildViewHolder2 {
    ImageView logo;
    ImageView logoMask;
    TextView title;
    TextView user;
    RatingBar rating;
    View addArea;
    View addButton;
    ImageView addIcon;
    TextView addLabel;
    View delArea;
    View delButton;
    TextView delLabel;
    View divider;
    final SubscribeCenterAdapter2 adapter;

    ChildViewHolder2(SubscribeCenterAdapter2 adapter) {
        this.adapter = adapter;
    }
}
