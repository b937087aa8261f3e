/*
 * Handles a tap on the quoted-news line of a reply row by opening that news item, then logs the
 * click through the adapter's statistics service. It reads context and statistics directly from
 * the UserCommentAdapter that creates it. It casts that context to Activity, so the adapter must
 * be built with an Activity. The checks run in order: network first, then whether the comment
 * still carries a news item with a title.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.news.model.Comment2;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

import java.util.ArrayList;

class ReplyClickListener implements View.OnClickListener {
	final UserCommentAdapter adapter;
	private final Comment2 comment;
	private final int position;

	ReplyClickListener(UserCommentAdapter adapter, Comment2 comment, int position) {
		this.adapter = adapter;
		this.comment = comment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (!Utils.isNetworkAvailable()) {
			Utils.showToast(R.string.version_dialog_net_fail_prompt);
			return;
		}
		if (null == comment || null == comment.news
				|| !comment.news.hasTitle()) {
			Utils.showToast(R.string.user_comment_reply_news_deleted_open);
			return;
		}

		News nws = comment.news;

		// A valid display URL takes precedence over the type check, so a type-26 item that has
		// such a URL opens in the browser, not on the subject page.
		if (nws.isDisplayUrlValid()) {
			Intent newsIntent = new Intent(adapter.context, BrowserActivity.class);
			newsIntent.putExtra("column_id", 1);
			newsIntent.putExtra("topic_name",
					"usercomment");
			newsIntent.putExtra("url", nws.url);
			newsIntent.putExtra("news", nws);
			Utils.startActivitySafely(adapter.context, newsIntent);
			Utils.postNewsRead(nws);
		}else if( nws.type == 26) {				
				Intent subject_intent = new Intent(adapter.context,
						SubjectActivity.class);
				subject_intent.putExtra("subject_id", nws.zId);
				subject_intent.putExtra("news_object", nws);
				subject_intent.putExtra("suject_title", nws.title);
				adapter.context.startActivity(subject_intent);
			} else {

			Intent intent = new Intent(adapter.context, NewsDetailActivity.class);

			ArrayList<News> newsList = new ArrayList<News>();
			newsList.add(nws);
			intent.putExtra("news_list", newsList);
			intent.putExtra("index_in_list", 0);
			intent.putExtra("news_from", 0);
			intent.putExtra("from_user_comment", true);
			intent.putExtra("news_type", nws.type);
			intent.putExtra("topic_name",
					"usercomment");


			// Only this branch goes through the for-result launcher, with request code 1001. The
			// slide transition after the branches applies to whichever screen was started.
			Utils.startActivityForResultSafely((Activity) adapter.context, intent, 1001);
		}
		((Activity) adapter.context).overridePendingTransition(R.anim.in_from_right, R.anim.stay);
		
		adapter.statistics.recordTextCodes(1, "usercomment",
				nws.newsId, position, nws.type);
	}
}
