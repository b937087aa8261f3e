/*
 * Holds the child views of one grid cell so a recycled row can be rebound;
 * ChannelShortVideoAdapter keeps one per cell in the row's tag.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder2 {
    
    /**
     * 适配器
     */
    final ChannelShortVideoAdapter adapter;
    View rootView;
    RelativeLayout imageArea;
    ImageView posterImage;
    TextView titleView;
    TextView rateView;
    
    ViewHolder2(ChannelShortVideoAdapter adapter) {
        this.adapter = adapter;
    }
}
