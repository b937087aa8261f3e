/*
 * Holds the image, frame and title views of one grid cell, so that InternetPlusGridAdapter can
 * reuse them through the view tag.
 */
package com.baidu.news.ui;

import android.widget.ImageView;
import android.widget.TextView;

class GridItemHolder {
	final TagNewsFragment owner;

	GridItemHolder(TagNewsFragment self) {
		owner = self;
	}

	public ImageView image;
	public ImageView frame;
	public TextView title;
}
