/*
 * Caches the title and arrow views of one ChannelAdapter row, so getView skips findViewById on
 * recycled rows.
 */
package com.baidu.news.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder3 {

  final ChannelAdapter owner;

  TextView titleView;

  ImageView arrowView;

  ChannelViewHolder3(ChannelAdapter adapter) {
    this.owner = adapter;
  }
}
