/*
 * Handles a navigation row's delete tap by reading the position ChannelEditNavAdapter tagged on
 * the button and asking the activity to remove that navigate item.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.newsgov.R;

class NavItemRemoveClickListener implements View.OnClickListener {
	final ChannelEditNavAdapter adapter;
	NavItemRemoveClickListener(ChannelEditNavAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			int position = (Integer) view
					.getTag(R.id.channel_center_del_id);
			adapter.activity.removeNavigateItem(position);
		}

	}
}
