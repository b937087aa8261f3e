/*
 * Caches a picture-set cell's cover image and count text, stored as the cell's tag.
 */
package com.baidu.news.ui;

import android.widget.ImageView;
import android.widget.TextView;

class PicSetsViewHolder {
  final PicSetsAdapter adapter;
  PicSetsViewHolder(PicSetsAdapter adapter) {
    this.adapter = adapter;
  }
  
  ImageView coverImage;
  TextView countText;
}
