/*
 * Holds the views of one grid cell so getView can rebind a recycled row without looking them up
 * again.
 */
package com.baidu.news.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class VideoItemViewHolder {

    final VideoListAdapter adapter;
    View itemView;
    RelativeLayout imageArea;
    ImageView posterImage;
    ImageView badgeImage;
    TextView titleView;
    TextView rateView;

    VideoItemViewHolder(VideoListAdapter listAdapter) {

        adapter = listAdapter;
    }

}
