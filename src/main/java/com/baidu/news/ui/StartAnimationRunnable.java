package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationRunnable implements Runnable {
    final AudioHistoryFragment owner;
	StartAnimationRunnable(AudioHistoryFragment owner) {
		this.owner = owner;
	}

	/**
	 * loadingView's background must be an AnimationDrawable. loadingAnimation starts even when
	 * loadingView is null.
	 */
	@Override
	public void run() {
		if (owner.loadingView != null) {
			((AnimationDrawable)owner.loadingView.getBackground()).start();
		}
		owner.loadingAnimation.start();
	}
}
