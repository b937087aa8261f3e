/*
 * Run after the night theme gives mFooterProgressBar its night background, it casts that
 * background to AnimationDrawable and starts the animation.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class NightFooterProgressRunnable implements Runnable {

	final ShortVideoFragment fragment;

	NightFooterProgressRunnable(ShortVideoFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		AnimationDrawable refreshLoadingNight = (AnimationDrawable) fragment.mFooterProgressBar
				.getBackground();

		refreshLoadingNight.start();
	};
}
