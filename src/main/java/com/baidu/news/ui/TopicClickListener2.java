/*
 * Opens the list activity for a topic. The adapter's open panel is closed first, then the adapter
 * builds the intent; a null intent ends the click. An Activity context starts it with the slide-in
 * transition and closes a TagPreviewActivity or LocalNewsActivity host, while any other context
 * starts it in a new task. After a start a NextEvent goes to the default EventBus and the adapter
 * posts a check event with the topic name.
 */
package com.baidu.news.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.news.event.NextEvent;
import com.baidu.news.model.TopicItem;
import com.baidu.news.ui.fragactivity.LocalNewsActivity;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;
import de.greenrobot.event.EventBus;

class TopicClickListener2 implements View.OnClickListener {
	final NewsListAdapter2 adapter;

	private final TopicItem topic;

	TopicClickListener2(NewsListAdapter2 adapter, TopicItem topic) {
		this.adapter = adapter;
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		this.adapter.hideExpandPanel();

		Intent intent = adapter.createListActivityIntent(topic);
		// Without an intent neither the start nor the two events happen.
		if (intent != null) {
			if (adapter.context instanceof Activity) {
				Utils.startActivitySafely(adapter.context, intent);
				((Activity) adapter.context).overridePendingTransition(
						R.anim.in_from_right, R.anim.stay);
				try {
					// These two hosts are closed so the new topic list takes their place; any
					// failure in finishing is only printed.
					if (adapter.context instanceof TagPreviewActivity || adapter.context instanceof LocalNewsActivity) {
						((Activity) adapter.context).finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
				// not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Utils.startActivitySafely(adapter.context, intent);			
			}
			// Both events are sent for either kind of context once the intent exists.
			EventBus.getDefault().post(new NextEvent());
			adapter.postCheckTopicEvent(topic.name);
		}
	}
};
