/*
 * Forwards a click on one grid cell to the list's own OnItemClickListener, so the list sees each
 * cell as an item; the flat item index is passed as both the position and the id.
 */
package com.baidu.news.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 
 * 文件名称: VideoItemClickListener
 * 摘要: 视频点击监听器
 *
 */
class VideoItemClickListener implements View.OnClickListener {
	final ChannelShortVideoAdapter adapter;
	private final ViewGroup parentGroup;
	private final int position;
	private final ViewHolder2 holder;

	VideoItemClickListener(ChannelShortVideoAdapter adapter, ViewGroup parent, ViewHolder2 holder, int index) {
		this.adapter = adapter;
		this.parentGroup = parent;
		this.holder = holder;
		this.position = index;
	}
	
	@Override
	public void onClick(View v) {
		// parentGroup must be an AdapterView, or this cast throws ClassCastException.
		AdapterView.OnItemClickListener listener = ((AdapterView<?>)parentGroup).getOnItemClickListener();
		if (listener != null) {
			listener.onItemClick((AdapterView<?>)parentGroup, holder.rootView, position, position);
		}
	}
}
