/*
 * Run after the light theme gives mFooterProgressBar a new background, it casts that background to
 * AnimationDrawable and starts its animation.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class FooterProgressRunnable implements Runnable {

	final ShortVideoFragment fragment;

	FooterProgressRunnable(ShortVideoFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		AnimationDrawable refreshLoading = (AnimationDrawable) fragment.mFooterProgressBar
				.getBackground();

		refreshLoading.start();
	};
}
