/*
 * Starts the guide's out-animation only if the view is still VISIBLE when this delayed task runs.
 */
package com.baidu.news;

import android.view.View;

class GuideHideTask implements Runnable {

	final GuideAnimator owner;

    GuideHideTask(GuideAnimator animator) {
        super();
        this.owner = animator;
    }
    
	@Override
	public void run() {
		if (owner.guideView != null && owner.guideView.getVisibility() == View.VISIBLE) {
			owner.guideView.startAnimation(owner.outAnimation);
		}
	}
}
