/*
 * Hosts the timer settings fragment in a plain content frame, with swipe-back turned off. Leaving
 * by the back key finishes the activity with a slide-out-to-bottom animation.
 */
package com.baidu.news.offline.timer;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.news.SwipeBackActivity;
import com.baidu.newsgov.R;

public class OfflineTimerActivity extends SwipeBackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		OfflineTimerFragment fragment = new OfflineTimerFragment();
		transaction.replace(R.id.content_frame, fragment);
		// Allowing state loss lets the commit go through even after state was saved, at the risk
		// of the change being lost on restore.
		transaction.commitAllowingStateLoss();
		setSwipeEnabled(false);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.stay, R.anim.out_to_bottom);
	}
}
