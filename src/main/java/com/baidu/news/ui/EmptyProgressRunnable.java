/*
 * Starts the empty view's loading animation: when run, it casts the fragment's mEmptyProgressBar
 * background to AnimationDrawable and starts it.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class EmptyProgressRunnable implements Runnable {

	final ShortVideoFragment fragment;

	EmptyProgressRunnable(ShortVideoFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {

		AnimationDrawable emptyLoading = (AnimationDrawable) fragment.mEmptyProgressBar
				.getBackground();

		emptyLoading.start();
	};
}
