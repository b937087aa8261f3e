/*
 * Hosts the search screen, a SearchChannel fragment placed in content_frame. If the fragment
 * manager already holds one there it is reused; otherwise a new one is added, receiving a
 * from_41widget flag of true only when the launching intent carried that key.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.news.BaseActivity;
import com.baidu.newsgov.R;

public class SearchActivity extends BaseActivity {
	private SearchChannel searchChannel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		searchChannel = (SearchChannel) getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		// Only a fresh start builds and adds a new fragment.
		if (searchChannel == null) {
			searchChannel = new SearchChannel();
			final Bundle args = getIntent().getExtras();
			if (args != null && args.containsKey("from_41widget")) {
				Bundle b = new Bundle();
				b.putBoolean("from_41widget", true);
				searchChannel.setArguments(b);
			}
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.content_frame, searchChannel);
			transaction.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		searchChannel = null;
	}

	@Override
	public void onBackPressed() {
		// The fragment reacts to back first; the activity then finishes regardless of what it did.
		searchChannel.handleBackPressed();
		this.finish();
	}
}
