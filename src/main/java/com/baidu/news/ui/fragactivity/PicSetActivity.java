/*
 * Follows the same launch flow as BeautyGirlActivity but hosts a PicSetFragment with its own
 * default topic. On back it returns RESULT_OK with the fragment's pendingRefresh flag under the
 * add_topic_falg extra.
 */
package com.baidu.news.ui.fragactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.baidu.news.SwipeBackActivity;
import com.baidu.news.ui.picset.PicSetFragment;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

public class PicSetActivity extends SwipeBackActivity {
	/** Source id */
	private String sourceId = null;
	/** Source name */
	private String sourceName = null;
	/** Content fragment */
	PicSetFragment fragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);

		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();

		fragment = new PicSetFragment();

		Intent intent = getIntent();

		// Without a non-empty source_id the activity shows a toast and finishes before the
		// transaction is committed, leaving no fragment attached.
		if (!readSourceExtras(intent)) {
			Utils.showToast(
					Integer.valueOf(R.string.sub_journal_id_not_exits));
			finish();
			return;
		}
		fragment.setTopic(sourceId, sourceName);
		// An explicit topic extra takes precedence; otherwise a fixed default topic string is
		// used.
		if (intent != null && intent.hasExtra("topic")) {
			fragment.switchTopic(intent.getStringExtra("topic"));
		}else{
			fragment.switchTopic("妹子图");
		}

		transaction.replace(R.id.content_frame, fragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Resolving Extras to get sourceId, sourceName
	 * 
	 * @param intent
	 *            intent
	 * @return whether a non-empty source id was found
	 */
	private boolean readSourceExtras(Intent intent) {
		boolean result = false;
		if (intent != null) {
			if (intent.hasExtra("source_id")) {
				sourceId = intent.getStringExtra("source_id");
				// Only a non-empty source_id counts; a missing or empty one makes onCreate abort.
				if (!TextUtils.isEmpty(sourceId)) {
					result = true;
				}
			}
			if (intent.hasExtra("source_name")) {
				sourceName = intent.getStringExtra("source_name");
			}
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// 给返回的intent设置一个结果。
		intent.putExtra("add_topic_falg", fragment.pendingRefresh);
		// The result is set before finish so that it is delivered to the caller's
		// onActivityResult.
		setResult(Activity.RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.stay, R.anim.out_to_right);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
