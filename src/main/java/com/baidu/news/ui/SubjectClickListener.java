/*
 * Opens SubjectActivity for a subject item, passing its zId, the news object and its title, then
 * plays the slide-in transition; a null news or one without a title does nothing.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.news.model.News;
import com.baidu.newsgov.R;

class SubjectClickListener implements View.OnClickListener {

	final NewsListAdapter2 adapter;

	/**
	 * 专题新闻数据
	 */
	private final News news;

	SubjectClickListener(NewsListAdapter2 adapter, News news) {
		this.adapter = adapter;
		this.news = news;
	}

	@Override
	public void onClick(View v) {
		if (news == null || !news.hasTitle()) {
			return;
		}

		Intent intent = new Intent(adapter.context, SubjectActivity.class);
		// Extra keys are fixed strings; the receiving activity must read these exact keys.
		intent.putExtra("subject_id", news.zId);
		intent.putExtra("news_object", news);
		intent.putExtra("suject_title", news.title);
		adapter.context.startActivity(intent);
		((Activity) adapter.context).overridePendingTransition(
				R.anim.in_from_right, R.anim.stay);
	}
};
