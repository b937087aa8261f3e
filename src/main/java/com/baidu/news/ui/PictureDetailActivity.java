/*
 * Hosts a PicturePreviewFragment that receives the intent's extras as its arguments, with
 * swipe-back turned off. Window focus changes are forwarded to the fragment for system bar sizing,
 * and back closes the screen with a slide-out animation.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.news.SwipeBackActivity;
import com.baidu.newsgov.R;

public class PictureDetailActivity extends SwipeBackActivity{
	private PicturePreviewFragment contentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);

		setContentView(R.layout.content_frame);

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		contentFragment = new PicturePreviewFragment();
		contentFragment.setArguments(getIntent().getExtras());
		fragmentTransaction.replace(R.id.content_frame, contentFragment);
		// commitAllowingStateLoss avoids the exception a plain commit throws once the activity
		// state has been saved.
		fragmentTransaction.commitAllowingStateLoss();
		this.setSwipeEnabled(false);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		if(contentFragment != null){
			contentFragment.adjustSysBarHeight(this.getWindow(),hasFocus);
		}
	}
	
	@Override
	public void onBackPressed(){
		finish();
		this.overridePendingTransition(R.anim.stay, R.anim.out_to_right);
	}
}
