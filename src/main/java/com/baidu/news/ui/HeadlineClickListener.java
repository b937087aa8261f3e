/*
 * Opens the head news of a subject: with a valid display URL it opens BrowserActivity with the
 * adapter's channel id and tag and reports the read, otherwise NewsDetailActivity with its zId,
 * type and title and news_from 10, then plays the slide-in transition.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class HeadlineClickListener implements View.OnClickListener {
	final NewsListAdapter2 adapter;

	/**
	 * 头条新闻数据
	 */
	private final News news;

	HeadlineClickListener(NewsListAdapter2 adapter, News news) {
		this.adapter = adapter;
		this.news = news;
	}

	@Override
	public void onClick(View v) {
		// There is no try block here, so a null news or subjectInfo throws to the caller.
		News data = news.subjectInfo.head;

		// A missing head or one without a title makes the click do nothing.
		if (data == null || !data.hasTitle()) {
			return;
		}

		if (data.isDisplayUrlValid()) {
			Intent intent = new Intent(adapter.context, BrowserActivity.class);
			intent.putExtra("column_id",
					adapter.channelId);
			intent.putExtra("topic_name",
					adapter.channelTag);
			intent.putExtra("url",
					data.displayUrl);
			intent.putExtra("news", data);

			Utils.startActivitySafely(adapter.context, intent);

			// 上报点击信息
			Utils.postNewsRead(data);
		} else {
			Intent intent = new Intent(adapter.context,
					NewsDetailActivity.class);
			intent.putExtra("news", data);
			intent.putExtra("sid", data.zId);
			intent.putExtra("news_from", 10);
			intent.putExtra("news_type", data.type);
			intent.putExtra("topic_name", data.title);
			adapter.context.startActivity(intent);
		}
		((Activity) adapter.context).overridePendingTransition(
				R.anim.in_from_right, R.anim.stay);
	}
};
