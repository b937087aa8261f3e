/*
 * Caches one picture-news row's views as its tag; image fields its layout lacks stay null.
 */
package com.baidu.news.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class PicNewsViewHolder {
  final NewsPicAdapter adapter;
  PicNewsViewHolder(NewsPicAdapter adapter) {
    this.adapter = adapter;
  }

  View divider;
  TextView titleText;
  ImageView imageOne, imageTwo, imageThree, imageFour;
  TextView countText;
  ImageView countLogo;
}
