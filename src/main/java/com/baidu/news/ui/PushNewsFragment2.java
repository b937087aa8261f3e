/*
 * Shows one pushed news item in the news-detail pager. onCreate checks the arguments, cancels the
 * matching notification, records a log entry and clears the new-push flag; when arguments are
 * missing it leaves through finishPage instead. setCurrentPage asks PushManager for the item with
 * PushNewsCallback, which passes results to PushNewsHandler2 through the handler field. Every
 * pager lookup returns the single pushNews object.
 */
package com.baidu.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.news.NewsApplication;
import com.baidu.news.account2.LogServiceHolder;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.news.vspush.NotifierFactory;
import com.baidu.news.vspush.PushManager;
import com.baidu.news.vspush.PushManagerFactory;
import com.baidu.news.vspush.PushNotifier;
import com.baidu.news.vspush.TopicListener;
import com.baidu.news.vspush.VSPushService;
import com.baidu.newsgov.R;

public class PushNewsFragment2 extends NewsDetailFragment2 {

	private static final String TAG = CollectNewsDetailFragment.class.getSimpleName();

	private PushManager pushManager = null;
	
	/**
	 * Starts as a placeholder holding only the nid; PushNewsCallback replaces it with the received
	 * item, which is why it is package-visible.
	 */
	News pushNews = null;

	/**
	 * Zero skips the notification cancel and the clear broadcast in onCreate.
	 */
	private int notifyId = 0;

	private String title = null;

	private int pushType;
	
	private String pushName;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		pushManager = PushManagerFactory.getInstance();

		Bundle bundle = getArguments();
		// nid, key_notify_id and title must all be present, otherwise the page closes; push_name
		// and push_type are optional and read as null and 0 when absent.
		if (bundle != null && bundle.containsKey("nid")
				&& bundle.containsKey("key_notify_id")
				&& bundle.containsKey("title")) {
			String newsId = bundle.getString("nid");
			if (Utils.isEmpty(newsId)) {
				// Returning here keeps the placeholder News and the log record from being created
				// for an empty id.
				finishPage();
				return;
			}
			notifyId = bundle.getInt("key_notify_id");
			title = bundle.getString("title");
			
			pushName = bundle.getString("push_name");
			pushNews = new News(newsId);
			pushType = bundle.getInt("push_type");

			if (notifyId != 0) {
				PushNotifier notifier = (PushNotifier) NotifierFactory
						.getInstance(NewsApplication.getAppContext());
				notifier.cancelNotification(notifyId);

				Intent intent = new Intent(VSPushService.CLEAR_PUSH_KEY);
				getActivity().sendBroadcast(intent);
			}
			
			String channelId = Utils.getPreference(NewsApplication.getAppContext(), "log_location_id");
			String channelName = Utils.getPreference(NewsApplication.getAppContext(), "log_location_displayName");
			
			LogServiceHolder.getInstance().recordSeptet(pushNews.newsId, title, pushName, channelId, channelName, settings.getPushRegisteredToken(), pushType);
			
			pushManager.setHasNewPush(false);

		} else {
			finishPage();
		}
	}

	@Override
	protected String getTopicName() {
		return context.getString(R.string.news_class_push_topic);
	}

	@Override
	protected int getColumnId() {
		return 4;
	}

	@Override
	protected int getNewsCount() {
		// The pager holds just the push item, so getNewsAt and findNews return it for any index
		// or id.
		return 1;
	}

	/**
	 * Declared before handler, yet PushNewsCallback reads owner.handler only when a result
	 * arrives, after construction has finished.
	 */
	private TopicListener callback = new PushNewsCallback(this);

	@Override
	protected void setCurrentPage(int index) {
		// The index is ignored because the pager holds only the push item; a request is made only
		// while isLoadingFinished() is false, using the id from the arguments and the push type.
		if (pushManager != null && pushNews != null && !isLoadingFinished()) {
			pushManager.requestNews(pushNews.newsId, callback, pushType);
		}
	}

	Handler handler = new PushNewsHandler2(this);

	@Override
	protected void finishPage() {
		// Once detached, getActivity() is null and the call does nothing.
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(), SmartNewsActivity.class);
			// SINGLE_TOP reuses a SmartNewsActivity already on top of the stack instead of
			// stacking another one.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);

			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.stay, R.anim.out_to_right);
		}
	}

	@Override
	protected News getNewsAt(int index) {
		return pushNews;
	}

	@Override
	protected News findNews(String newsId) {
		return pushNews;
	}
}
