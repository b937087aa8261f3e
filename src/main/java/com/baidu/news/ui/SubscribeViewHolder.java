/*
 * Caches one source row's views so a recycled row skips findViewById. The add and remove areas are
 * tagged with each other by getView, and owner is the adapter that built the row.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class SubscribeViewHolder {
    final SourceSubscribeAdapter owner;
    LinearLayout root;
    View addArea;
    View addLayout;
    ImageView addIcon;
    TextView addLabel;
    View delArea;
    View delLayout;
    TextView delLabel;
    ImageView logoImg;
    ImageView logoMaskImg;
    TextView titleView;
    TextView userView;
    RatingBar ratingBar;
    View divider;
    
    SubscribeViewHolder(final SourceSubscribeAdapter sub) {
        owner = sub;
    }
}
