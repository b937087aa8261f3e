/*
 * Run after showLoadingState gives mEmptyProgressBar a new background, it casts that background to
 * AnimationDrawable and starts the animation.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class EmptyRefreshProgressRunnable implements Runnable {

	final ShortVideoFragment fragment;

	EmptyRefreshProgressRunnable(ShortVideoFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		AnimationDrawable emptyRefresh = (AnimationDrawable) fragment.mEmptyProgressBar
				.getBackground();

		emptyRefresh.start();
	};
}
