/*
 * Caches a picture row's image view, so recycled rows skip findViewById.
 */
package com.baidu.news.ui;

import android.widget.ImageView;

class BeautyGirlViewHolder {

	final BeautyGirlAdapter adapter;
	ImageView imageView;

	BeautyGirlViewHolder(BeautyGirlAdapter adapter) {
		this.adapter = adapter;
	}
}
