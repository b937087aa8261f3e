/*
 * Hosts a ModelSearchFragment that receives the intent's "from" bundle as its arguments, and hands
 * the back key to that fragment.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.news.SwipeBackActivity;
import com.baidu.newsgov.R;

public class UserModelSearchActivity extends SwipeBackActivity {
	ModelSearchFragment contentFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_model_act);
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		contentFragment = new ModelSearchFragment();
		Bundle bundle = getIntent().getBundleExtra("from");
		contentFragment.setArguments(bundle);
		trans.replace(R.id.content, contentFragment);
		trans.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the back key closes nothing here unless handleBack
		// does it.
		if(contentFragment != null){
			contentFragment.handleBack();
		}
	}


}
