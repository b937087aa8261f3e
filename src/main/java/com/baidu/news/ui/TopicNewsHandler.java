/*
 * Applies TopicListener's load-more outcomes to TopicNewsFragment's pager. Message 8 carries the
 * first item of a new batch: it refreshes itemCount, binds that item to the first attached page
 * still without news, notifies the adapter and flags the data for reload. Message 9 reports a
 * failed load. It recounts the pages, and if the user is on the placeholder page or beyond, it
 * shows a toast that matches the exception type and moves back to the last item.
 */
package com.baidu.news.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.news.NewsApplication;
import com.baidu.news.error.ErrorCodeException;
import com.baidu.news.error.ParseException2;
import com.baidu.news.model.News;
import com.baidu.news.util.Utils;
import com.baidu.newsgov.R;

class TopicNewsHandler extends Handler {
	final TopicNewsFragment owner;

	TopicNewsHandler(TopicNewsFragment self) {
		owner = self;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 8:
			News nextData = (News) msg.obj;
			// A null item, sent for an empty batch, leaves itemCount and the pager as they were.
			if (nextData != null) {
				// itemCount is recomputed before notifyDataSetChanged so the adapter sees the new size.
				owner.updateTotalCount();
				if (owner.pageViews != null && owner.pagerAdapter != null) {
					// The break after binding fills at most one empty page per message.
					for (int ii = 0; ii < owner.pageViews.length; ii++) {
						View currentHolder = owner.pageViews[ii];
						if (currentHolder != null
								&& currentHolder.getParent() != null) {
                            ItemViewHolder2 mHolderRecommend = (ItemViewHolder2) currentHolder
                                    .getTag();
							if (mHolderRecommend != null
									&& mHolderRecommend.news == null) {
								owner.bindPage((ViewGroup) currentHolder, nextData);
								break;
							}
						}
					}
					owner.pagerAdapter.notifyDataSetChanged();
					owner.needReloadData = true;
				}
			}
			break;
		case 9:
			owner.updateTotalCount();
			if (owner.pagerAdapter != null)
				owner.pagerAdapter.notifyDataSetChanged();
			// The error shows, and the pager moves back, only when it sits at or past itemCount.
			// For example, itemCount 8 with item 8 showing returns to 7; an itemCount of 0 or
			// less returns to 0.
			if (owner.viewPager != null
					&& owner.viewPager.getCurrentItem() >= owner.itemCount) {

				if (msg.obj instanceof ErrorCodeException) {
					Toast.makeText(NewsApplication.getAppContext(),
							owner.getString(R.string.server_exception),
							Toast.LENGTH_SHORT).show();
				} else if (msg.obj instanceof ParseException2) {
					Toast.makeText(NewsApplication.getAppContext(),
							owner.getString(R.string.json_data_error),
							Toast.LENGTH_SHORT).show();
				} else {
					Utils.ignoreMessage(msg);
					Toast.makeText(NewsApplication.getAppContext(),
							owner.getString(R.string.network_exception),
							Toast.LENGTH_SHORT).show();
				}

				owner.viewPager.setCurrentItem((owner.itemCount > 0) ? owner.itemCount - 1
						: 0, true);
			}
			break;
		default:
			break;
		}
	}
}
