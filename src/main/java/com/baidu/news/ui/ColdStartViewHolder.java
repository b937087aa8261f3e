/*
 * Groups one card's model with its title, subtitle, left and right image views, all starting null,
 * and keeps the ColdStartActivity that created it.
 */
package com.baidu.news.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ColdStartViewHolder {
    final ColdStartActivity activity;
    
    public CardItem itemModel = null;
    
    public TextView titleText = null;
    public TextView subtitleText = null;
    public ImageView leftImage = null;
    public ImageView rightImage = null;
    
    ColdStartViewHolder(ColdStartActivity activity) {
        this.activity = activity;
    }
}
