/*
 * Shared listener for the guide view's slide-in and slide-out animations. When the in-animation
 * ends, it schedules the owner's hide task three seconds later. When the out-animation ends, it
 * sets the view GONE and detaches it from its parent ViewGroup.
 */
package com.baidu.news;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

class GuideAnimationListener implements Animation.AnimationListener {

	final GuideAnimator owner;
    GuideAnimationListener(GuideAnimator animator) {
        super();
        this.owner = animator;
    }
    
	@Override
	public void onAnimationStart(Animation animation) {
		// A view that is already GONE, for example after an earlier out-animation finished, has
		// its new animation cancelled as soon as it starts.
		if (owner.guideView != null && owner.guideView.getVisibility() == View.GONE) {
			animation.cancel();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == owner.outAnimation) {
			if (owner.guideView != null) {
				owner.guideView.setVisibility(View.GONE);
				if (owner.guideView.getParent() != null && owner.guideView.getParent() instanceof ViewGroup) {
					((ViewGroup)owner.guideView.getParent()).removeView(owner.guideView);
				}
			}
		} else {
			new Handler().postDelayed(owner.hideTask, 3000);
		}
	}

}
