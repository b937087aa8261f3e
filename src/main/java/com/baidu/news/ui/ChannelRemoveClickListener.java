/*
 * Handles a channel row's delete tap by reading the position ChannelEditAdapter tagged on the
 * button and asking the activity to remove that subscribed item.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.newsgov.R;

class ChannelRemoveClickListener implements View.OnClickListener {
	final ChannelEditAdapter adapter;
	ChannelRemoveClickListener(ChannelEditAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			int position = (Integer) view
					.getTag(R.id.channel_center_del_id);
			adapter.activity.removeSubscribeItem(position);
		}

	}
}
