/*
 * Supplies InfoPreviewActivity with a PictureListFragment, passing the inherited topicName and
 * keyId as arguments under picture-specific keys; afterSubscribe does nothing here.
 */
package com.baidu.news.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;


public class PicturePreviewActivity extends InfoPreviewActivity{

	@Override
	protected Fragment createFragment() {
		Fragment fragment = new PictureListFragment();
		Bundle fragmentArguments = new Bundle();
		fragmentArguments.putString("topic_name_picture", topicName);
		fragmentArguments.putString("sub_type_picture", keyId);
		fragment.setArguments(fragmentArguments);
		return fragment;
	}
	
	@Override
	protected void afterSubscribe() {
	}
}
