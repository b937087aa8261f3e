/*
 * Delayed step of GuideAnimator.show() that makes the view visible and then starts the
 * in-animation. Visibility comes first because the listener cancels animations that start on a
 * GONE view.
 */
package com.baidu.news;

import android.view.View;
import android.view.animation.Animation;

class GuideShowTask implements Runnable {

	final GuideAnimator owner;

	private final View guideView;
	private final Animation inAnimation;

	
    GuideShowTask(GuideAnimator animator, View view, Animation animation) {
        super();
        this.owner = animator;
        this.guideView = view;
        this.inAnimation = animation;
    }
    
	@Override
	public void run() {
		guideView.setVisibility(View.VISIBLE);
		guideView.startAnimation(inAnimation);
	}
}
