package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class StartAnimationRunnable implements Runnable {
    final AudioHistoryFragment owner;
	StartAnimationRunnable(AudioHistoryFragment owner) {
		this.owner = owner;
	}

	/**
	 * footerProgress's background must be an AnimationDrawable. loadingAnimation starts even when
	 * footerProgress is null.
	 */
	@Override
	public void run() {
		if (owner.footerProgress != null) {
			((AnimationDrawable)owner.footerProgress.getBackground()).start();
		}
		owner.loadingAnimation.start();
	}
}
