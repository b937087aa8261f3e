/*
 * Applies RadioTopicPresenter results to RadioFragment on the looper it was built on, and drops
 * every message once the fragment has no activity. Message 2 replaces the list after a refresh,
 * message 6 replaces it after the initial load and may start the first refresh, and message 4
 * appends a further page. Messages 3 and 1 report load-more and refresh failures. arg2 equal to 1
 * means more pages can be loaded, and obj carries the item list.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;

import com.baidu.mobstat.StatService;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.model.AudioItem;
import com.baidu.news.offline.OfflineUtils;
import com.baidu.news.util.AppLog;

import java.util.ArrayList;

class RadioRefreshHandler extends Handler {
	final RadioFragment owner;

	RadioRefreshHandler(RadioFragment fragment) {
		super();
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.getActivity() == null) {
			return;
		}

		switch (msg.what) {
		case 2:// refresh news
		{
			ArrayList<AudioItem> newsList;
			// arg1 is the item count; at zero the list is left alone, but the refresh still
			// finishes and the topic is marked read.
			int size = msg.arg1;
			boolean enableNextFresh = (msg.arg2 == 1) ? true
					: false;
			if (size > 0) {
				newsList = (ArrayList<AudioItem>) msg.obj;
				if (newsList.size() > 0) {
					AppLog.logMessage("msg refresh complete size = "
							+ newsList.size());
					// Copying first keeps the data intact if obj were the very list being cleared.
					ArrayList<AudioItem> tmp = new ArrayList<AudioItem>();
					tmp.addAll(newsList);
					owner.audioItems.clear();
					owner.audioItems.addAll(tmp);
					AppLog.logTagged("info", owner.topicName, "show");
					owner.notifyDataChanged();
					owner.setHasMore(enableNextFresh);
				}
			}

			owner.finishRefresh();
			owner.markAsRead();
		}

			break;

		case 4:// next fresh complete
		{
			boolean enableNextFresh = (msg.arg2 == 1) ? true
					: false;

			// Appended after the current items rather than replacing them; the footer spinner
			// stops whether or not anything arrived.
			ArrayList<AudioItem> newsList = (ArrayList<AudioItem>) msg.obj;
			if (newsList.size() > 0) {
				owner.audioItems.addAll(newsList);
				owner.notifyDataChanged();
			}
			owner.setFooterRefreshing(false);
			owner.setHasMore(enableNextFresh);
		}
			break;
		case 3:// next refresh failed
			owner.showErrorToast(msg);
			if (msg != null && msg.obj instanceof ErrorCodeException) {
				int errorType = ((ErrorCodeException) msg.obj).getErrorCode();
				StatService.onEvent(owner.context, "info_loadnext_fail",
						errorType + "");
			}

			owner.setFooterRefreshing(false);
			break;
		case 1:// refresh failed
			// Equivalent to isRead() || offline due: a topic loaded before always gets the toast.
			boolean showToast = (!owner.isRead() && OfflineUtils
					.isOfflineDue(owner.context.getApplicationContext()))
					|| owner.isRead();
			if (showToast) {
				owner.showErrorToast(msg);
			}
			if (msg != null && msg.obj instanceof ErrorCodeException) {
				int errorType = ((ErrorCodeException) msg.obj).getErrorCode();
				StatService.onEvent(owner.context, "info_refresh_fail",
						errorType + "");
			}
			owner.finishRefresh();
			// Falls back to the presenter's stored news through reloadTopic after the pull refresh
			// is closed.
			owner.reloadTopic(owner.topicName);
			owner.markAsRead();
			break;

		case 6:// data
				// complete
		{
			boolean enableNextFresh = (msg.arg2 == 1) ? true
					: false;

			ArrayList<AudioItem> newsList = (ArrayList<AudioItem>) msg.obj;
			// Has-more is set before the size check, so an empty result still updates it.
			owner.setHasMore(enableNextFresh);
			if (newsList.size() > 0) {
				AppLog.logMessage("msg refresh complete size = "
						+ newsList.size());
				ArrayList<AudioItem> tmp = new ArrayList<AudioItem>();
				tmp.addAll(newsList);
				owner.audioItems.clear();
				owner.audioItems.addAll(tmp);
				owner.notifyDataChanged();
			}

			owner.finishRefresh();

			// Set after finishRefresh; refreshIfReady starts the network refresh now if the page
			// is already visible, otherwise onVisible does.
			owner.dataLoaded = true;
			owner.refreshIfReady();
		}
			break;
		default:
			break;
		}
	}
}
