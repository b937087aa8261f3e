package com.baidu.news;

import android.view.View;
import android.view.animation.Animation;

class GuideShowTask implements Runnable {

	final GuideAnimator owner;

	private final View guideView;
	/**
	 * Despite its name, this holds the in animation passed from GuideAnimator.show.
	 */
	private final Animation outAnimation;

	
    GuideShowTask(GuideAnimator animator, View view, Animation animation) {
        super();
        this.owner = animator;
        this.guideView = view;
        this.outAnimation = animation;
    }
    
	@Override
	public void run() {
		// Visible must come first, or the listener's GONE check in onAnimationStart cancels the
		// animation.
		guideView.setVisibility(View.VISIBLE);
		guideView.startAnimation(outAnimation);
	}
}
