package com.baidu.news.ui;

import android.graphics.drawable.AnimationDrawable;

/**
 * Posted by CommentFragment.initListView; starts the frame animation set as the empty-state
 * progress background, and does nothing when that view is missing.
 */
class InitProgressAnimationStarter implements Runnable {
	final CommentFragment owner;
	
	InitProgressAnimationStarter(CommentFragment fragment) {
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
