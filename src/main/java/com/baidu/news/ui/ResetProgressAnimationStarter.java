/*
 * Posted by CommentFragment.resetListForLoading; starts the empty-state progress frame animation,
 * and does nothing if that view is missing.
 */
package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

class ResetProgressAnimationStarter implements Runnable {
	final CommentFragment owner;
	
	ResetProgressAnimationStarter(CommentFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void run() {
		if (owner.emptyProgress != null) {
			AnimationDrawable anim = (AnimationDrawable) owner.emptyProgress.getBackground();
			anim.start();
		}
	}
}
