/*
 * Handles a click on an item's collect control: only when the news and the view holder are both
 * set and news.hasParts() is true does it show a confirmation dialog titled with the collect
 * string and the delete message; confirming runs CollectCallback2 with the same news.
 */
package com.baidu.news.ui;

import android.view.View;

import com.baidu.news.model.News;
import com.baidu.newsgov.R;

class CollectClickListener implements View.OnClickListener {
	final NewsListAdapter2 adapter;

	private final News news;;

	private final NewsViewHolder3 holder;

	CollectClickListener(NewsListAdapter2 adapter, News news, NewsViewHolder3 holder) {
		this.adapter = adapter;
		this.news = news;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		if (news != null && holder != null && news.hasParts()) {
			// 删除操作
			NewsListAdapter2.showConfirmDialog(adapter.activity, new CollectCallback2(this,
					news), R.string.collect,
					R.string.collect_delete_dialog_msg);
		}
	}
};
