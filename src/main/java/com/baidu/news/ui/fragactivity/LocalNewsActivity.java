/*
 * Opens a LocalNewsFragment2 for one area. It passes keyId as the area id, topicName as the area
 * name and the area channel type as the origin, and logs a search entry for the area after
 * subscription.
 */
package com.baidu.news.ui.fragactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.news.ui.InfoPreviewActivity;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.ChannelUtils;
import com.baidu.news.ui.LocalNewsFragment2;

public class LocalNewsActivity extends InfoPreviewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Fragment createFragment() {
		contentFragment = new LocalNewsFragment2();
		Bundle bundle = new Bundle();
		bundle.putString("area_id", keyId);
		bundle.putString("from", LocalNewsFragment2.CHANNEL_TYPE_AREA);
		// 传递本地名称
		bundle.putString("area_name", topicName);
		contentFragment = new LocalNewsFragment2();
		contentFragment.setArguments(bundle);
		return contentFragment;
	}
	
	@Override
	protected void afterSubscribe() {
		// The channel type is derived from topicName with the fixed argument 34.
		LogServiceHolder.getInstance().setQuint(topicName,
				ChannelUtils.toChannelType(topicName,34),"", "search","search");
	}

}
