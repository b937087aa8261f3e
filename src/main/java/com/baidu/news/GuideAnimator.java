/*
 * Shows a guide overlay once. show() loads fresh in and out animations and gives both the same
 * listener, then posts a GuideShowTask 300 ms later that reveals the view and slides it in. The
 * listener and GuideHideTask then read guideView and outAnimation from this object, so another
 * show() call replaces the view and animation that a pending hide acts on.
 */
package com.baidu.news;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.newsgov.R;

public class GuideAnimator {

	View guideView;
	Animation outAnimation = null;
	
	Runnable hideTask = new GuideHideTask(this);

	private Animation.AnimationListener animationListener = new GuideAnimationListener(
			this);

	public Animation show(View guideView) {
		// A null view returns null without loading or scheduling anything.
		if (guideView == null) {
			return null;
		}

		this.guideView = guideView;

		Context context = NewsApplication.getInstance();

		Animation inAnimation = AnimationUtils.loadAnimation(context,
				R.anim.in_from_top_guide);
		outAnimation = AnimationUtils.loadAnimation(context,
				R.anim.out_to_top_guide);

		inAnimation.setAnimationListener(animationListener);
		outAnimation.setAnimationListener(animationListener);

		new Handler().postDelayed(new GuideShowTask(this, guideView, inAnimation), 300);
		return inAnimation;
	}
}
