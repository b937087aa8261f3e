/*
 * Shows a UserModelFragment in the user_model_act layout's content container, with no arguments
 * and no extra handling of its own.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.news.SwipeBackActivity;
import com.baidu.newsgov.R;

public class UserModelTestAcitivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_model_act);
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		UserModelFragment contentFragment = new UserModelFragment();
		trans.replace(R.id.content, contentFragment);
		trans.commitAllowingStateLoss();
	}
}
