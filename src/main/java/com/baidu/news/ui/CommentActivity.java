/*
 * Hosts a CommentFragment in content_frame and copies the "news", "from" and "name" extras into
 * its arguments. It finishes at once unless "from" and a non-null "news" are present. Activity
 * results and back presses are passed on to the fragment found in content_frame.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.news.SwipeBackActivity;
import com.baidu.news.model.News;
import com.baidu.newsgov.R;

public class CommentActivity extends SwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);

		Intent callIntent = getIntent();
		Bundle gams = callIntent.getExtras();
		if (gams.containsKey("from")
				&& gams.containsKey("news")
				&& gams.getParcelable("news") != null) {
			News news = (News) gams.getParcelable("news");
			int from = gams.getInt("from");
			String entrance = gams.getString("name");

			// 以下创建CommentFragment
			Bundle arguments = new Bundle();
			arguments.putParcelable("news", news);
			arguments.putInt("from", from);
			arguments.putString("name", entrance);
			android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			Fragment fragment = new CommentFragment();
			fragment.setArguments(arguments);
			transaction.replace(R.id.content_frame, fragment);
			// commitAllowingStateLoss does not throw if the activity state has already been saved,
			// but the change may be lost on restore.
			transaction.commitAllowingStateLoss();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommentFragment fragment = (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
		fragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The activity's own back handling runs first, and only then is the fragment's
		// onBackPressed called.
		super.onBackPressed();
		CommentFragment fragment = (CommentFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
		fragment.onBackPressed();
	}
}
