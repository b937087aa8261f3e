/*
 * Shows a PdCommentFragment that gets all intent extras as its arguments, under a title taken from
 * "key_title", over the blurred cover background. Only the left back button is visible, and both
 * back views close the screen with a slide-to-right exit.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.news.FragmentTitleBarActivity;
import com.baidu.news.cover.CoverBlurManager;
import com.baidu.news.theme.AppPreferencesHolder;
import com.baidu.news.theme.Theme;
import com.baidu.newsgov.R;

public class YqPdCommentActivity extends FragmentTitleBarActivity{
	private String title;
	@Override
	protected void createFragment() {
		setContentView(R.layout.yqpd_comment_act);
		Intent intent = getIntent();
		title = intent.getStringExtra("key_title");
		contentFragment = new PdCommentFragment();
		contentFragment.setArguments(intent.getExtras());
	}
	@Override
	protected void applyTheme(Theme theme) {
		super.applyTheme(theme);
		getWindow().setBackgroundDrawable(CoverBlurManager.getInstance().getCoverDrawable());
	}
	@Override
	protected String getTitleText() {
		return title;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.back_text_view || id == R.id.back_text_view_left){
			finish();
			overridePendingTransition(R.anim.stay, R.anim.out_to_right);
		}
	}
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		backButton.setVisibility(View.GONE);
		backButtonLeft.setVisibility(View.VISIBLE);
		// The theme is applied again after the back buttons are set, which also resets the window
		// background to the cover drawable.
		applyTheme(AppPreferencesHolder.getInstance().getViewMode());
	}

}
