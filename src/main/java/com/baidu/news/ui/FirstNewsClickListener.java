/*
 * Opens the first entry of a subject's news list. An entry with a valid display URL opens
 * BrowserActivity with the adapter's channel id and tag and is reported as read; any other entry
 * opens NewsDetailActivity with its zId, type and title and news_from 10. Either way the slide-in
 * transition follows.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class FirstNewsClickListener implements View.OnClickListener {

	final NewsListAdapter2 adapter;

	/**
	 * 头条新闻数据
	 */
	private final News news;

	FirstNewsClickListener(NewsListAdapter2 adapter, News news) {
		this.adapter = adapter;
		this.news = news;
	}

	@Override
	public void onClick(View v) {

		try {
			// A null subject, a null or empty list, or a null entry throws here and is only
			// printed, so the click does nothing.
			News data = news.subjectInfo.newsList.get(0);

			if (data.isDisplayUrlValid()) {
				Intent intent = new Intent(adapter.context,
						BrowserActivity.class);
				intent.putExtra("column_id",
						adapter.channelId);
				intent.putExtra("topic_name",
						adapter.channelTag);
				intent.putExtra("url",
						data.displayUrl);
				intent.putExtra("news", data);

				// Browser entries are reported as read here; detail entries are not reported by
				// this listener.
				Utils.startActivitySafely(adapter.context, intent);
				// 上报点击信息
				Utils.postNewsRead(data);
			} else {
				Intent intent = new Intent(adapter.context,
						NewsDetailActivity.class);
				intent.putExtra("news", data);
				intent.putExtra("sid", data.zId);
				intent.putExtra("news_from", 10);
				intent.putExtra("news_type",
						data.type);
				intent.putExtra("topic_name",
						data.title);
				adapter.context.startActivity(intent);
			}
			((Activity) adapter.context).overridePendingTransition(
					R.anim.in_from_right, R.anim.stay);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};
