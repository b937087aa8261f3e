/*
 * When run, sets the play icon's rotation from the radio manager's playing state, marks the
 * pager's current page as playing, and calls the activity's onPlayReady with null.
 */
package com.baidu.news.ui;

class AudioPlayReadyRunnable implements Runnable {
    final AudioPlayActivity activity;

    AudioPlayReadyRunnable(AudioPlayActivity activity) {
	this.activity = activity;
    }

	@Override
    public void run() {
        activity.playIconHelper.animateRotation(activity.playIconRes, activity.radioManager.isPlaying());
        activity.switchAdapter.updatePlayState(true, activity.viewPager.getCurrentItem(), true);
        activity.onPlayReady(null);
    }
}
