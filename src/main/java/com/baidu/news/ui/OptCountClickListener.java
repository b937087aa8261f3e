/*
 * Handles taps on a channel row's add-or-delete text by raising that channel's count in
 * idCountMap, marking the channel list edited and refreshing the subscribe adapter.
 */
package com.baidu.news.ui;

import android.view.View;

class OptCountClickListener implements View.OnClickListener {
	final ChannelEditAdapter adapter;
	private final Integer optCount;
	private final String key;
	
	OptCountClickListener(ChannelEditAdapter adapter, Integer optCount, String _key) {
		super();
		this.adapter = adapter;
		this.optCount = optCount;
		this.key = _key;
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			// No entry counts as zero, so the first tap stores 1, an odd count that flips the row
			// out of the subscribe state.
			if(optCount == null){
				adapter.activity.idCountMap.put(key, 1);
			}else{
				adapter.activity.idCountMap.put(key, optCount + 1);
			}
			
			adapter.activity.channelEdited = true;
			adapter.activity.subscribeAdapter.notifyDataSetChanged();
		}
	}
}
